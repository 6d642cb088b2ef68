/*
 * Refreshes the logged-in user by posting an empty params map to UserAPI.refreshUserAPI. On a
 * successful response it saves the user id in two preference stores and then sets the user on
 * OnesellApplication.
 */
package com.quabenor.onesell.api.util;

import android.content.Context;

import com.and.base.util.PreferenceUtils;
import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷新用户信息工具
 */
public class RefreshUserUtil {
	/**
	 * 发送请求给API刷新用户信息
	 */
	public static void refreshUser(final Context context) {
		//构造请求参数并发送请求
		Map<String,String> params = new HashMap<String,String>();
		// The anonymous TypeToken subclass captures Response<TbUser> so Gson can parse the body
		// into that generic type rather than a raw Response.
		UserAPI.refreshUserAPI(params, new GJAsyncHttpResponseHandler(context,
				false, new TypeToken<Response<TbUser>>() {
				}.getType(), new LoadDatahandler() {

					@Override
					public void onSuccess(Response result) {
						// When the server reports failure, nothing is written and the cached user
						// stays as it was.
						if (result.getIsSuccess()) {
							Response<TbUser> bodyResponse = result;
							OnesellApplication.getInstance().userSharedPreferences
							.edit().putString("userid", bodyResponse.getData().getId()+ "").commit();
							PreferenceUtils.setPrefString(context, "id",bodyResponse.getData().getId()+"");
							OnesellApplication.getInstance().setUser(bodyResponse.getData());
							
						}
					}

					// Network failures are ignored, leaving the stored id and cached user
					// unchanged.
					@Override
					public void onFailure() {
					}
			
		}));
	}
}
