/*
 * A plain ScrollView subtype; the one-argument constructor serves creation in code and the
 * two-argument one serves inflation from XML.
 */
package com.quabenor.onesell.widget.diyview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 
 * @类名: StickScrollView
 * @描述: 下拉刷新容器PullToRefreshStickScrollView中的滚动视图
 */
public class StickScrollView extends ScrollView {

	public StickScrollView(Context context) {
		super(context);
	}

	public StickScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
