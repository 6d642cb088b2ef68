/*
 * Extends a list view with a header row that grows as the user drags down from the top, and an
 * optional footer that loads more on a tap or on a pull up from the bottom. onTouchEvent drives
 * both: it follows the finger through lastY, feeds the header height through setHeaderHeight, adds
 * up the upward pull in pullUp, and on release decides whether to call the listener. The
 * refreshing and loading flags block repeat callbacks until the caller ends each action with
 * stopRefresh or stopLoadMore. Every touch event is still passed on to the list afterwards, so
 * normal scrolling keeps working.
 */
package com.quabenor.onesell.widget.gjlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 
 * @类名: GJListView
 * @描述: 带下拉刷新头部和加载更多尾部的ListView。头部占第0行（数据从第1行开始），头尾都不可选中。
 * 顶部下拉超过阈值松手调用onRefresh()；在底部上拉超过阈值或点击尾部调用onLoadMore()。
 */
public class GJListView extends ListView {
	private final TextView headerText;
	private final TextView footer;
	private final int threshold;
	private GJListViewListener listener;
	private float lastY = -1;
	private float pullUp = 0;
	private boolean refreshing = false;
	private boolean loading = false;

	public GJListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels; at density 2 this is 120 px, used both as the release distance and as
		// the footer's minimum height.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		// Only the inner text view's height changes; the header wraps it, so the header's height
		// follows.
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight(threshold);
		footer.setText("查看更多");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setGJListViewListener(GJListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		// Removing first keeps repeated enable calls from adding the footer twice.
		removeFooterView(footer);
		if (enable) {
			addFooterView(footer, null, false);
		}
	}

	public void stopRefresh() {
		// Cleared before collapsing, since setHeaderHeight picks its text from this flag.
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void setHeaderHeight(int height) {
		headerText.getLayoutParams().height = Math.max(height, 0);
		headerText.setText(refreshing ? "正在刷新..." : height >= threshold ? "松开刷新" : "下拉刷新");
		headerText.requestLayout();
	}

	private void startLoadMore() {
		// Ignores the call while a load is running or when no footer is attached.
		if (!loading && getFooterViewsCount() > 0) {
			loading = true;
			footer.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 marks that no gesture is in progress; if the down event was not seen, the first event
		// seeds lastY so its delta is 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		int height = headerText.getLayoutParams().height;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// A pull counts only at the top, outside a refresh, when moving down or with the
				// header already open; the header changes by half the finger movement, so 40 px
				// down adds 20 px, clamped at 0.
				if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
					// 在顶部下拉：头部随手指变高
					setHeaderHeight(height + (int) (dy / 2));
					// Keeps the list pinned to its first row while the header grows.
					setSelection(0);
				} else if (getLastVisiblePosition() == getCount() - 1 && (pullUp > 0 || dy < 0)) {
					// The upward drag is halved and added up, and never goes below 0.
					pullUp = Math.max(pullUp - dy / 2, 0);
				}
				break;
			default:
				// Up, cancel and any other action end the gesture; height was read before this
				// event changed anything.
				lastY = -1;
				if (!refreshing && height > 0) {
					// A header at or past the threshold snaps to exactly the threshold and
					// refreshes; a shorter one collapses to 0.
					refreshing = height >= threshold;
					setHeaderHeight(refreshing ? threshold : 0);
					if (refreshing && listener != null) {
						listener.onRefresh();
					}
				}
				// With a 120 px threshold, a 240 px upward drag at the bottom adds 120 to pullUp
				// and starts a load on release.
				if (pullUp >= threshold) {
					startLoadMore();
				}
				pullUp = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}

	public interface GJListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
