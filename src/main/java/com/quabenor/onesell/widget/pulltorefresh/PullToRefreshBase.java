/*
 * Wraps a scrollable content view in a vertical stack: a header label above and a footer label
 * below, both starting at zero height. Touches are first watched in onInterceptTouchEvent; once
 * startPull decides a drag is a pull at the content's top or bottom, the gesture is taken from the
 * content and onTouchEvent sizes the pulled label to half the drag distance. On release a label at
 * or past the threshold stays open, sets refreshing and calls the matching listener method. While
 * refreshing is set no new pull starts, until onRefreshComplete clears it.
 */
package com.quabenor.onesell.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * @类名: PullToRefreshBase
 * @描述: 下拉刷新/上拉加载容器。内容视图（getRefreshableView）到顶时下拉、到底时上拉，超过阈值松手
 * 调用监听；onRefreshComplete()之前不再开始新的刷新。XML中写在本标签内的子视图放入内容视图。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** 不可拉动，只作容器 */
		DISABLED,
		/** 只可下拉 */
		PULL_FROM_START,
		/** 只可上拉 */
		PULL_FROM_END,
		/** 可下拉也可上拉 */
		BOTH
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	private final TextView footer;
	private final T refreshableView;
	/** 内容视图外的容器，也用来放空数据提示 */
	protected final FrameLayout content;
	private final int threshold;
	private final int touchSlop;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2<T> listener;
	private TextView pulling;
	private boolean refreshing = false;
	/**
	 * Y of the last down event; drag distances are measured from it, including the part inside the
	 * touch slop.
	 */
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = addLabel(context);
		content = new FrameLayout(context);
		// super.addView bypasses the override below, which would send these rows into the content
		// view; index -1 appends, giving header, content, footer in that order.
		super.addView(content, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		footer = addLabel(context);
		// Called from this constructor, so a subclass's own field initializers have not run yet
		// when it builds the view.
		refreshableView = createRefreshableView(context, attrs);
		content.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private TextView addLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		super.addView(label, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return label;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final void onRefreshComplete() {
		// Cleared before the labels collapse so setLabel shows the pull prompts again.
		refreshing = false;
		setLabel(header, 0);
		setLabel(footer, 0);
	}

	private void setLabel(TextView label, int height) {
		label.getLayoutParams().height = height;
		label.setText(refreshing ? "正在加载..." : height >= threshold ? "松开刷新" : label == header ? "下拉刷新" : "上拉加载更多");
		label.requestLayout();
	}

	/** 按拉动方向、模式和内容是否已到顶/到底决定是否开始拉动 */
	private void startPull(float dy) {
		// Drags shorter than the touch slop are ignored, so taps and small jitters never start a
		// pull.
		if (refreshing || Math.abs(dy) < touchSlop) {
			return;
		}
		// canScrollVertically(-1) being false means the content is at its top;
		// canScrollVertically(1) being false means it is at its bottom.
		if (dy > 0 && (mode == Mode.BOTH || mode == Mode.PULL_FROM_START) && !refreshableView.canScrollVertically(-1)) {
			pulling = header;
		} else if (dy < 0 && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END) && !refreshableView.canScrollVertically(1)) {
			pulling = footer;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pulling = null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == null) {
			startPull(ev.getY() - startY);
		}
		// Returning true takes the rest of the gesture from the content view and routes it to
		// onTouchEvent.
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				pulling = null;
				// Claiming the down event, unless disabled, lets later moves arrive here when no
				// child took the gesture.
				return mode != Mode.DISABLED;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - startY;
				if (pulling == null) {
					startPull(dy);
				}
				if (pulling != null) {
					// The header grows with a downward drag and the footer with an upward one; a
					// 200 px drag gives a 100 px label, and a reversed drag gives 0.
					setLabel(pulling, (int) Math.max((pulling == header ? dy : -dy) / 2, 0));
				}
				return true;
			default:
				if (pulling != null) {
					// With a 120 px threshold, a label at 130 px snaps to 120 and calls the
					// listener; one at 90 px collapses to 0.
					refreshing = pulling.getLayoutParams().height >= threshold;
					setLabel(pulling, refreshing ? threshold : 0);
					if (refreshing && listener != null) {
						if (pulling == header) {
							listener.onPullDownToRefresh(this);
						} else {
							listener.onPullUpToRefresh(this);
						}
					}
					pulling = null;
				}
				return true;
		}
	}
}
