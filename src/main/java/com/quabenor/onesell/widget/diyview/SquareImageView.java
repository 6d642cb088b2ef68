/*
 * Makes an image view square by letting it measure normally and then copying its measured width
 * into its height.
 */
package com.quabenor.onesell.widget.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * @类名: SquareImageView
 * @描述: 高度等于宽度的图片
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height spec is ignored: a view measured 300 wide becomes 300 by 300, even if the
		// parent allowed only 200 in height.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
