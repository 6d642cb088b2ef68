package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Baidu push receiver base (the push service is not rebuilt here). onReceive
 * turns an incoming intent into the matching callback:
 * ACTION_RECEIVE with EXTRA_METHOD = bind/unbind/set_tags/del_tags/list_tags (the results of
 * PushManager calls), ACTION_MESSAGE (a pass-through message), ACTION_NOTIFICATION_ARRIVED and
 * ACTION_NOTIFICATION_CLICKED (a notification). A push is delivered by sending the app's
 * receiver an ACTION_MESSAGE intent.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
	public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_BIND = "bind";
	public static final String METHOD_UNBIND = "unbind";
	public static final String METHOD_SET_TAGS = "set_tags";
	public static final String METHOD_DEL_TAGS = "del_tags";
	public static final String METHOD_LIST_TAGS = "list_tags";

	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_SUCCESS_TAGS = "success_tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String EXTRA_TAGS = "tags";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), custom);
		} else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
			onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION), custom);
		} else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION), custom);
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra(EXTRA_METHOD);
			int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
			String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
			List<String> successTags = intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS);
			List<String> failTags = intent.getStringArrayListExtra(EXTRA_FAIL_TAGS);
			if (METHOD_BIND.equals(method)) {
				onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
						intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
			} else if (METHOD_UNBIND.equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if (METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, errorCode, successTags, failTags, requestId);
			} else if (METHOD_DEL_TAGS.equals(method)) {
				onDelTags(context, errorCode, successTags, failTags, requestId);
			} else if (METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_TAGS), requestId);
			}
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
