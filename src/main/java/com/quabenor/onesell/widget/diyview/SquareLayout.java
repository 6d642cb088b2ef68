/*
 * Makes a relative layout square by measuring it with its width constraint used for both
 * directions.
 */
package com.quabenor.onesell.widget.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 
 * @类名: SquareLayout
 * @描述: 高度等于宽度的布局（方形格子）
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An EXACTLY 400 width also becomes an EXACTLY 400 height, and children are measured
		// against that same height.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
