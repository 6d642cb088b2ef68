package com.quabenor.onesell.widget.pulltorefresh.library;

import android.view.View;

/**
 * Simple interface which gives access to the empty view methods of its implementers.
 * DO NOT USE THIS UNLESS YOU KNOW WHAT YOU ARE DOING.
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the view to show when there is no content.
	 *
	 */
	public void setEmptyView(View emptyView);
	/**
	 * Internal variant of setEmptyView. Per the interface note, use it only when the implementer's
	 * behaviour is known.
	 */
	public void setEmptyViewInternal(View emptyView);

}
