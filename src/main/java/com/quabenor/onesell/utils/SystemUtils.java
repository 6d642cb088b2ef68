/*
 * Device identifiers read from system services with failures swallowed: an IMEI with ANDROID_ID
 * fallback, and the WiFi MAC address.
 */
package com.quabenor.onesell.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quabenor.onesell.OnesellApplication;

/**
 * 设备信息
 */
public class SystemUtils {

	/**
	 * 设备号：IMEI，取不到(无权限或无电话模块)时用ANDROID_ID
	 */
	public static String getIMEI(Context context) {
		// getDeviceId may throw SecurityException without phone-state permission, or return null
		// without a phone module; both cases fall through to ANDROID_ID.
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (Exception e) {
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 本机WiFi的MAC地址，取不到时为null
	 */
	public static String getLocalMacAddress() {
		// Any failure, such as a missing service or connection info, yields null.
		try {
			WifiManager wifi = (WifiManager) OnesellApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}
}
