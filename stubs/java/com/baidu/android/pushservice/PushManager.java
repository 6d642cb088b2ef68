package com.baidu.android.pushservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.UUID;

/**
 * Stand-in for the Baidu push service entry (the service is not rebuilt here). startWork binds
 * at once: it answers with the bind broadcast (error code 0, a generated user and channel id)
 * sent explicitly to the app's push receiver, the receiver class that the manifest declares
 * for PushMessageReceiver.ACTION_RECEIVE.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent query = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
		for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
			ActivityInfo receiver = info.activityInfo;
			Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE)
					.setComponent(new ComponentName(receiver.packageName, receiver.name))
					.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND)
					.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
					.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
					.putExtra(PushMessageReceiver.EXTRA_USER_ID, newId())
					.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, newId())
					.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, newId());
			context.sendBroadcast(bind);
		}
	}

	private static String newId() {
		return Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
	}
}
