/*
 * Entry screen that starts push registration, reports the device through BootAPI without waiting
 * for a reply, then opens FirstpageActivity and finishes itself so Back from the home screen does
 * not return here.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.baidu.android.pushservice.PushManager;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.BootAPI;
import com.quabenor.onesell.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页（桌面图标和推送通知都从这里进入）：启动推送、提交装机记录，然后进入首页
 */
public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_start);
		// 绑定成功后 MyPushMessageReceiver 上传频道号
		PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		// 装机记录(不接收API结果)
		Map<String, String> params = new HashMap<String, String>();
		// deviceNum comes from SystemUtils.getIMEI, which falls back to ANDROID_ID when no IMEI is
		// readable.
		params.put("deviceNum", SystemUtils.getIMEI(this));
		BootAPI.postPackageRecordAPI(params);
		startActivity(new Intent(this, FirstpageActivity.class));
		finish();
	}
}
