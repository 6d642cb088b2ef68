/*
 * Uses a StickScrollView as the pull-to-refresh content.
 */
package com.quabenor.onesell.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.quabenor.onesell.widget.diyview.StickScrollView;

/**
 * 
 * @类名: PullToRefreshStickScrollView
 * @描述: 内容为StickScrollView的下拉刷新容器
 */
public class PullToRefreshStickScrollView extends PullToRefreshBase<StickScrollView> {

	public PullToRefreshStickScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected StickScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Built from the context only, so attributes written on this tag are not applied to the
		// scroll view; children declared inside the tag are added to it.
		return new StickScrollView(context);
	}
}
