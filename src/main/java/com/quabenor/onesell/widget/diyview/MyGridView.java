/*
 * Lets a grid view report the full height of all its rows, so that inside a scrolling parent it
 * shows every row instead of scrolling by itself.
 */
package com.quabenor.onesell.widget.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 
 * @类名: MyGridView
 * @描述: 自定义的grid：放在ScrollView中时按全部内容的高度显示
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec becomes AT_MOST with the largest size a MeasureSpec can hold: the top
		// two bits of a spec carry the mode, so the size must fit in the remaining 30 bits, hence
		// the shift by 2.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
