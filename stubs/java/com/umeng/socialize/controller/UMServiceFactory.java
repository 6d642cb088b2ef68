package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng social-share service (not rebuilt here): hands out a share
 * controller that shares nothing.
 */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
