package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat API factory (billing is not rebuilt). The API it returns reports a
 * WeChat that can pay (level 0x22000001, WeChat 5.0), so the app's recharge runs up to the pay
 * request; sendReq then answers unpaid: nothing is paid, no payment result is ever delivered,
 * nothing is credited.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0x22000001;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
