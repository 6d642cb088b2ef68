/*
 * Thin wrappers over Android info-level logging; the one-argument form always logs under the fixed
 * tag "Dlog".
 */
package com.garmenia.http.fundation.utils;

import android.util.Log;

/** Log.i 的简单封装 */
public class Dlog {
	private static final String TAG = "Dlog";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
