/*
 * Collects the device IMEI and local MAC address from SystemUtils and sends them as a login-log
 * post that has no response handler.
 */
package com.quabenor.onesell.api.util;

import android.content.Context;

import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交登录日志工具类(不接收API结果)
 */
public class PostLoginLogUtil {
	/**
	 * 发送请求给API，提交登录日志,不接收API结果
	 */
	public static void postLoginLog(Context context) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("deviceNum", SystemUtils.getIMEI(context));
		params.put("wifiNum", SystemUtils.getLocalMacAddress());
		UserAPI.postLoginLogAPI(params);
	}
}
