/*
 * Common base for the app's screens; it extends the support FragmentActivity so that subclasses
 * can host support fragments through getSupportFragmentManager.
 */
package com.quabenor.onesell;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 所有界面的基类：support FragmentActivity，可承载support Fragment。
 * 子类各自声明findViews/setListener等私有方法，这里不声明同名方法。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 返回View而非泛型T，子类把找到的View直接传给重载方法（如PopupWindow.showAtLocation）时不会有歧义。
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
}
