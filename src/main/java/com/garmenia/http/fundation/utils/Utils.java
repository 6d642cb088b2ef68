/*
 * Computes an MD5 hex digest of a string's UTF-8 bytes, and checks whether the device currently
 * has an active network.
 */
package com.garmenia.http.fundation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Utils {

	/** 32 位小写十六进制的 MD5，用作缓存文件名 */
	public static String MD5Str(String str) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// Signum 1 makes BigInteger treat the digest as positive, and %032x pads with leading
			// zeros, so a digest that starts with a zero byte still gives exactly 32 characters.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 是否有网 */
	public static boolean checkNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network counts as offline; a network that is still connecting counts as
		// online.
		return info != null && info.isConnectedOrConnecting();
	}
}
