/*
 * Follows the same loading-dialog and status handling as the Gson-based response handler. A 200
 * body, however, is passed on as raw text to a LoadStringDatahandler with no parsing.
 */
package com.quabenor.onesell.inteface;

import android.content.Context;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.widget.loadingdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class GJAsyncHttpStringHandler extends
        AsyncHttpResponseHandler {

  private Context context;

  private Type returnType;

  private LoadingDialog loadingDialog;

  private boolean isLoadStyle;

  private static OnesellApplication appContext = OnesellApplication
      .getInstance();

  private LoadStringDatahandler loadDatahandler;

  public GJAsyncHttpStringHandler(Context context, boolean isLoadStyle,
                                  Type type, LoadStringDatahandler loadDatahandler) {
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
      // Created only when isLoadStyle is set, and onFinish dismisses it under the same condition.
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

    if (statusCode == HttpStatus.SC_OK) {
      // The bytes are decoded with the platform default charset and delivered unchanged; any
      // status other than 200 goes to onFailure instead.
      String responseStr = new String(responseBody);
      loadDatahandler.onSuccess(responseStr);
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
