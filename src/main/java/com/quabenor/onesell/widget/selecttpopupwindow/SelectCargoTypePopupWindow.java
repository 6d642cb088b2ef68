/*
 * Full-screen popup listing the cargo types from SelectDataUtil.cargosType as a single-choice
 * checked list. Taps go to the caller's item-click listener, and a given cargo type key is shown
 * checked when the popup opens. A release above the list panel dismisses the popup.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.SelectDataModel;
import com.quabenor.onesell.utils.SelectDataUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * @类名: SelectCargoTypePopupWindow
 * @描述: 用户定制货物类型选择框
 */
public class SelectCargoTypePopupWindow extends PopupWindow {

	@SuppressLint("ClickableViewAccessibility")
	public SelectCargoTypePopupWindow(Activity context,String cargoType,AdapterView.OnItemClickListener selectCargoTypeListener) {
		super(context);
		
		// Closes the soft keyboard first, but only when a focused view supplies a window token.
		if(context.getCurrentFocus() != null){
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupWindowView = inflater.inflate(R.layout.select_cargo_type_window, null);
		
		ListView cargoTypeListView = (ListView)popupWindowView.findViewById(R.id.cargo_type_list);
		cargoTypeListView.setDividerHeight(0);
		// The adapter and the preselection loop read the same static list, so a row index equals
		// the list index.
		ArrayAdapter<SelectDataModel> adapter = new ArrayAdapter<SelectDataModel>(context,R.layout.simple_list_item_checked, SelectDataUtil.cargosType);
		cargoTypeListView.setAdapter(adapter);
		cargoTypeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cargoTypeListView.setOnItemClickListener(selectCargoTypeListener);
		
		// 勾选当前已选的货物类型
		if(StringUtils.isNotEmpty(cargoType))
		{
			// Checks only the first entry whose key equals cargoType; with no match, or a null or
			// empty key, no row starts checked.
			for(int i=0; i<SelectDataUtil.cargosType.size(); i++)
			{
				if(SelectDataUtil.cargosType.get(i).getKey().equals(cargoType))
				{
					cargoTypeListView.setItemChecked(i, true);
					break;
				}
			}
		}
		
		// 设置弹出窗体的View
		this.setContentView(popupWindowView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 半透明背景
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		// 点击选择区域上方时关闭弹窗
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of the list panel closes the popup, for example with the
				// panel's top at 600 px and a release at y = 200; returning true consumes every
				// touch that reaches the root view.
				int height = popupWindowView.findViewById(R.id.select_cargo_type_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}			
				return true;
			}
		});

	}

}
