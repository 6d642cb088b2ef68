/*
 * Logout screen: the logout button clears the signed-in user from the application object and the
 * saved user id from two preference stores, shows a notice, and closes the screen.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.and.base.util.PreferenceUtils;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;

/**
 * 更多设置：退出登录
 */
public class SettingMoreActivity extends HelpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.logout_btn).setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_setting_more;
	}

	/**
	 * finish() sits outside the id check, so every click routed here closes the screen, logout or
	 * not.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.logout_btn) {
			// 清掉当前用户和保存的用户id（登录时写入的两处）
			OnesellApplication.getInstance().setUser(null);
			// commit() writes synchronously, so the removal is on disk before the screen closes.
			OnesellApplication.getInstance().userSharedPreferences.edit().remove("userid").commit();
			PreferenceUtils.setPrefString(this, "id", "");
			Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
