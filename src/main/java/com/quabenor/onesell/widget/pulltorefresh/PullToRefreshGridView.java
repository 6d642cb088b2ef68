/*
 * Puts a GridView built from this tag's XML attributes inside the pull-to-refresh container and
 * keeps its empty view in the container's frame beside it. Calls to setEmptyView on either the
 * container or the grid end in the same method, which places the view and then hands it to
 * GridView's own handling through setEmptyViewInternal.
 */
package com.quabenor.onesell.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quabenor.onesell.widget.pulltorefresh.library.EmptyViewMethodAccessor;

/**
 * 
 * @类名: PullToRefreshGridView
 * @描述: 内容为GridView的下拉刷新容器（默认可下拉也可上拉）。GridView的属性（如numColumns）写在本标签上。
 * 空数据提示放入容器中显示。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
	private View emptyView;

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new InternalGridView(context, attrs);
		// The grid shares this tag's attributes, including any id; clearing it leaves the id on
		// the container alone.
		gridView.setId(View.NO_ID);
		return gridView;
	}

	/** 设置空数据提示：替换上一个提示，放入容器，GridView无数据时显示 */
	public void setEmptyView(View newEmptyView) {
		if (emptyView != null) {
			// The previous empty view is taken out so only one sits in the frame.
			content.removeView(emptyView);
		}
		if (newEmptyView != null) {
			// A view can have only one parent, so it is detached before being added here.
			if (newEmptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
			}
			content.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		emptyView = newEmptyView;
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(newEmptyView);
	}

	private class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Redirects to the container so the view is also placed in the frame.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Goes straight to GridView's handling; calling the overridden method here would loop
			// back into the container.
			super.setEmptyView(emptyView);
		}
	}
}
