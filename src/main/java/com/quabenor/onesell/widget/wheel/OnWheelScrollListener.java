/*
 * WheelView fires these once when a drag starts and once when it fully settles.
 */
package com.quabenor.onesell.widget.wheel;

/**
 * 滚动监听：开始拖动时与滚动（含惯性和对齐）停止时调用
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
