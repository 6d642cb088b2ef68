/*
 * Sets up a full-screen focusable popup around an inflated layout: it hides the soft keyboard,
 * applies the bottom animation and background, and dismisses on a release above the panel.
 * Subclasses pass their layout to the constructor; list subclasses then call initList, which fills
 * the shared list layout and returns the list for further setup. Every layout used must contain
 * select_panel_layout, since each touch on the root looks it up.
 */
package com.quabenor.onesell.widget.selecttpopupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabenor.onesell.R;

/**
 * 
 * @类名: BottomPopupWindow
 * @描述: 底部弹出框的共同设置（同SelectCargoTypePopupWindow）：收起软键盘、全屏半透明背景、
 * 点击面板（select_panel_layout）上方时关闭。列表弹出框共用select_list_window布局。
 */
abstract class BottomPopupWindow extends PopupWindow {
	protected final View popupWindowView;

	@SuppressLint("ClickableViewAccessibility")
	BottomPopupWindow(Activity context, int layoutId) {
		super(context);
		// The keyboard is hidden only when the activity has a focused view to take the window
		// token from.
		if (context.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		popupWindowView = LayoutInflater.from(context).inflate(layoutId, null);
		// 设置弹出窗体的View
		this.setContentView(popupWindowView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// 半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		// 点击选择区域上方时关闭弹窗
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured in the panel's parent, so it matches the touch's y when that
				// parent is the root view; with the panel top at 900 px, a release at 500 px
				// closes the popup.
				int height = popupWindowView.findViewById(R.id.select_panel_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				// Consuming every touch keeps the gesture here, so its matching up event arrives
				// at this listener.
				return true;
			}
		});
	}

	/** 列表弹出框：标题、列表（没有行时显示empty）和关闭弹窗的取消按钮 */
	protected ListView initList(String title, ListAdapter adapter, String empty, AdapterView.OnItemClickListener listener) {
		((TextView) popupWindowView.findViewById(R.id.select_list_title)).setText(title);
		TextView emptyView = (TextView) popupWindowView.findViewById(R.id.select_list_empty);
		emptyView.setText(empty);
		ListView listView = (ListView) popupWindowView.findViewById(R.id.select_list);
		listView.setDividerHeight(0);
		// The empty text is shown only while the adapter has no rows.
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		popupWindowView.findViewById(R.id.select_list_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return listView;
	}
}
