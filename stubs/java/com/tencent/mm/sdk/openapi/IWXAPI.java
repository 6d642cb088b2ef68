package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat app API (sign-in and billing are not rebuilt).
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** The API level of the installed WeChat app. */
	int getWXAppSupportAPI();

	/** Hands a request to WeChat; the stand-in never pays and delivers no result. */
	boolean sendReq(BaseReq req);
}
