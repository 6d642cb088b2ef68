/*
 * Stores one int under key in the private "onesale" preferences file; commit() blocks until it is
 * written.
 */
package com.quabenor.onesell.utils;

import android.content.Context;

/**
 * 应用设置的保存(SharedPreferences "onesale")
 */
public class OneSaleSharePreference {

	public static void save(Context context, String key, int value) {
		context.getSharedPreferences("onesale", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
