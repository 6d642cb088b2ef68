/*
 * Reports a finished share to the server and shows the outcome in a dialog. An empty parameter map
 * is posted through UserAPI. When the reply's success flag is set, the reward amount from the
 * response appears in a success dialog; otherwise a warning says the share reward limit has been
 * reached. The type argument decides what confirming either dialog does.
 */
package com.quabenor.onesell.widget.gjsharesdk;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class ShareResult {
	
	/**
	* @Title: shareResult 
	* @Description: 分享结果展示
	* @param @param context
	* @param @param activity
	* @param @param type
	* @return void    
	*/
	
	public static void shareResult(final Context context,final Activity activity,final int type)
	{
		Map<String, String> param = new HashMap<String, String>();

		UserAPI.shareResultAPI(param, new GJAsyncHttpResponseHandler(context,
				true, new TypeToken<Response>() {
				}.getType(), new LoadDatahandler() {

					@Override
					public void onSuccess(Response response) {
						if(response.getIsSuccess())
						{
							// The data is cast to Double and truncated by intValue, so a reward of
							// 5.0 reads as 5 and 5.9 also reads as 5; a payload that is not a
							// Double throws ClassCastException here.
							String res = "分享成功，恭喜您获得" + (((Double)response.getData()).intValue())+ "灵购币，奖励已发放到您的账户";
							new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
							.setContentText(res).setConfirmText("确定")
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetAlertDialog sweetAlertDialog) {
											// Types 1 and 2 both close the calling activity; any
											// other value only dismisses the dialog.
											switch (type) {

											case 1:
												activity.finish();
												break;
											case 2:
												activity.finish();
												break;

											default:
												sweetAlertDialog.dismiss();
												break;
											}
										}
									}).show();
						}
						else
						{
							String res = "分享成功，您进入分享任务已达上限，不再获得灵购币，您也可以邀请好友加入帮您赚取更多灵购币！";
							new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
							.setContentText(res).setConfirmText("确定")
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetAlertDialog sweetAlertDialog) {
											switch (type) {

											case 1:
												activity.finish();
												break;
											case 2:
												activity.finish();
												break;

											default:
												sweetAlertDialog.dismiss();
												break;
											}
										}
									}).show();
						}
					}

					// A failed request shows nothing and leaves the activity open.
					@Override
					public void onFailure() {

					}
				}
		
			));
	}

}
