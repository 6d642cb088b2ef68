package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng app-update service (not rebuilt here): an update check never finds
 * an update, so no update is ever offered.
 */
public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
