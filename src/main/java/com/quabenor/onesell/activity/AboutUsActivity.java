/*
 * A static page built on HelpActivity with its own layout, which also fills a label with the app's
 * current version.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;

/**
 * 关于我们：显示当前版本
 */
public class AboutUsActivity extends HelpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while reading the version is swallowed, so the label keeps the text its
		// layout defines.
		try {
			((TextView) findViewById(R.id.about_version)).setText("当前版本：" + OnesellApplication.BaseTools.getAppVersion(this));
		} catch (Exception e) {
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_about_us;
	}
}
