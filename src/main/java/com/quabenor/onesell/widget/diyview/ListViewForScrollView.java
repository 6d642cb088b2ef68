/*
 * ListView that measures itself at the height of all its rows, so a ScrollView parent scrolls it
 * as one block.
 */
package com.quabenor.onesell.widget.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 
 * @类名: ListViewForScrollView
 * @描述: 放在ScrollView中的ListView，按全部行的高度显示
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets ListView add up every row; MeasureSpec keeps the mode in
		// the top two bits, hence the shift by 2 so the size fits.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
