/*
 * Two helpers: a network check that asks the application object, and a sizer that gives a ListView
 * inside a ScrollView the full height of all its rows.
 */
package com.quabenor.onesell.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quabenor.onesell.OnesellApplication;

/**
 * 通用帮助方法
 */
public class HelpUtil {

	/**
	 * 是否有可用网络(正在连接也算)
	 */
	public static boolean isNotEmptyNetwork(Context context) {
		// Casts the application context, so this works only when the app's Application class is
		// OnesellApplication.
		return ((OnesellApplication) context.getApplicationContext()).isNetworkConnected();
	}

	/**
	 * ScrollView中的ListView：按所有行的高度设置ListView的高度。还没有适配器时不处理
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// All rows plus one divider between each pair: three 100 px rows with 2 px dividers give
		// 300 + 2 × 2 = 304 px.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
