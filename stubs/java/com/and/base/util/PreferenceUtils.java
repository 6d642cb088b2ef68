package com.and.base.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for an outside utility library that can't be had: only the call the app makes,
 * writing a String into the default SharedPreferences.
 */
public class PreferenceUtils {

	public static void setPrefString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
