/*
 * Shows a two-row list of image sources; the listener gets position 0 for the camera row and 1 for
 * the album row.
 */
package com.quabenor.onesell.widget.selecttpopupwindow;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quabenor.onesell.R;

/**
 * 
 * @类名: SelectChoiceImagePopupWindow
 * @描述: 选择图片来源：第0行拍照，第1行从相册选择
 */
public class SelectChoiceImagePopupWindow extends BottomPopupWindow {

	public SelectChoiceImagePopupWindow(Activity context, AdapterView.OnItemClickListener listener) {
		super(context, R.layout.select_list_window);
		// The rows are fixed, so the empty text is never shown.
		initList("选择图片", new ArrayAdapter<String>(context, R.layout.popup_list_item, new String[]{"拍照", "从相册选择"}), "", listener);
	}
}
