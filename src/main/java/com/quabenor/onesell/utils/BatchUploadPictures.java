/*
 * Uploads a list of local picture files one at a time, then saves a share order with the collected
 * URLs. upLoad is called once to start; each upload callback calls it again with count pointing at
 * the next file, so requests run strictly in sequence. Failed uploads are skipped. The loading
 * dialog opened by the constructor stays up until the final save answers.
 */
package com.quabenor.onesell.utils;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.api.ShareOrderAPI;
import com.quabenor.onesell.api.UpLoadPicAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.loadingdialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchUploadPictures {

  /**
   * Created on the first successful upload; stays null if none succeed.
   */
  private List<String> picUrls;

  private Activity context;

  private List<String> picList;

  private LoadingDialog loadingDialog;

  private String shareOrderId;

  private String title;

  private String content;

  /**
   * Index of the next picture to upload; it is advanced before the request is sent, so the
   * callback's upLoad moves on to the following file.
   */
  int count = 0;

  public BatchUploadPictures(Activity context, String shareOrderId,
                             String title, String content, List<String> picList) {
    this.context = context;
    this.shareOrderId = shareOrderId;
    this.title = title;
    this.content = content;
    this.picList = picList;
    loadingDialog = new LoadingDialog(context);
    loadingDialog.show();
  }

  public void upLoad() {
    // Example with three pictures where the second fails: calls run for indexes 0, 1 and 2,
    // picUrls ends with two URLs, and the fourth call takes the save branch. An empty picList goes
    // straight to the save.
    if (picList.size() > count) {
      Map<String, String> params = new HashMap<String, String>();
      Map<String, File> files = new HashMap<String, File>();
      files.put("file", new File(picList.get(count)));
      count++;
      UpLoadPicAPI.uploadFileAPI(
          params,
          files,
          new GJAsyncHttpResponseHandler(context, false, new TypeToken<Response<String>>() {
          }.getType(), new LoadDatahandler() {

            @Override
            public void onSuccess(Response result) {
              Response<String> resultObj = result;
              if (resultObj.getIsSuccess()) {
                if (picUrls == null) {
                  picUrls = new ArrayList<String>();
                }
                picUrls.add(resultObj.getData());
              }
              upLoad();
            }

            @Override
            public void onFailure() {
              upLoad();
            }
          }));

    } else {
      Map<String, String> params = new HashMap<String, String>();
      params.put("title", title);
      params.put("content", content);
      params.put("orderDetailId", shareOrderId);
      if (picUrls != null) {
        // Sent as List.toString(), such as "[u1, u3]"; it is an empty string when no picture was
        // uploaded.
        params.put("picUrls", picUrls.toString());
      } else {
        params.put("picUrls", "");
      }
      ShareOrderAPI.saveShareOrderAPI(params, new GJAsyncHttpResponseHandler(context, false,
          new TypeToken<Response>() {
          }.getType(), new LoadDatahandler() {

        @Override
        public void onFailure() {
          Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
          loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(Response result) {
          if (result.getIsSuccess()) {
            Toast.makeText(context, "晒单成功！", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            // Closes the calling screen only when the server confirms the save; on a refusal the
            // screen stays open with its data.
            context.finish();
          } else {
            Toast.makeText(context, "晒单失败！", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
          }
        }
      }));
    }
  }
}
