/*
 * Uses a plain ScrollView as the pull-to-refresh content; it is built without this tag's
 * attributes, and children written inside the tag go into it, where a ScrollView holds only one
 * direct child.
 */
package com.quabenor.onesell.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 
 * @类名: PullToRefreshScrollView
 * @描述: 内容为ScrollView的下拉刷新容器
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}
}
