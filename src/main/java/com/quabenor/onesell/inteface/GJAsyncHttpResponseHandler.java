/*
 * Adapts the async HTTP client's callbacks to a LoadDatahandler. A 200 body is decoded by Gson
 * into the Response type given to the constructor and passed to onSuccess. Any other status,
 * transport failure or decode error goes to onFailure. When isLoadStyle is set, a LoadingDialog is
 * shown in onStart and dismissed in onFinish, which the HTTP library calls around the result
 * callbacks.
 */
package com.quabenor.onesell.inteface;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.adapter.TimestampTypeAdapter;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.widget.loadingdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.sql.Timestamp;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class GJAsyncHttpResponseHandler extends
        AsyncHttpResponseHandler {

    private Context context;

    private Type returnType;

    private LoadingDialog loadingDialog;

    private boolean isLoadStyle;

    private static OnesellApplication appContext = OnesellApplication
            .getInstance();

    private LoadDatahandler loadDatahandler;

    public GJAsyncHttpResponseHandler(Context context, boolean isLoadStyle,
            Type type, LoadDatahandler loadDatahandler) {
        super();
        this.context = context;
        this.isLoadStyle = isLoadStyle;
        this.loadDatahandler = loadDatahandler;
        this.returnType = type;
    }

    @Override
    public void onStart() {

        super.onStart();
        if (isLoadStyle) {
            // Only built when isLoadStyle is true, so loadingDialog stays null otherwise and
            // onFinish checks the same flag before dismissing it.
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        loadDatahandler.onFailure();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // Only exactly 200 counts as success; another 2xx code such as 204 is reported through
        // onFailure.
        if (statusCode == HttpStatus.SC_OK) {
            String responseStr = new String(responseBody);
            Response result = null;
            try {

                // Dates are read with the yyyy-MM-dd HH:mm:ss pattern and Timestamp fields through
                // TimestampTypeAdapter. returnType should describe a Response type, since the
                // result is assigned to a Response.
                result = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .registerTypeAdapter(Timestamp.class,
                                new TimestampTypeAdapter()).create()
                        .fromJson(responseStr, returnType);

                // Both values of getIsSuccess reach onSuccess, so the caller's handler must check
                // the flag itself. A null result, as Gson gives for an empty body, throws here and
                // is reported through onFailure.
                if (result.getIsSuccess() == true) {
                    loadDatahandler.onSuccess(result);
                } else {
                    loadDatahandler.onSuccess(result);
                }
            } catch (Exception e) {
                loadDatahandler.onFailure();
            }
        } else {
            loadDatahandler.onFailure();
        }
    }

    @Override
    public void onFinish() {

        super.onFinish();
        if (isLoadStyle) {
            loadingDialog.dismiss();
        }
    }



}
