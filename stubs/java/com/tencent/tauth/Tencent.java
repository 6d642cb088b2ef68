package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for the QQ sign-in/share SDK entry (not rebuilt here): only the handle is created.
 */
public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}
}
