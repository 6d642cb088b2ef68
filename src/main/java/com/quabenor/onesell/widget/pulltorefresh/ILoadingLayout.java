package com.quabenor.onesell.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define an interface which gives access to some properties of LoadingLayouts.
 * This allows LoadingLayout to be updated before a layout pass, which can be
 * necessary in certain situations.
 */
public interface ILoadingLayout {
	/**
	 * @param releaseLabel
	 *            - String to display when use has released
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	/**
	 * @param pullLabel
	 *            - String to display when use has pulled far enough
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * @param refreshingLabel
	 *            - String to display when refreshing
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * @param lastUpdatedLabel
	 *            - Header/Footer label for when layout was last updated
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	/**
	 * @param drawable
	 *            - Drawable to display above header/footer
	 */
	public void setLoadingDrawable(Drawable drawable);
	/**
	 * @param typeface - typeface configuration
	 */
	public void setTextTypeface(Typeface typeface);
}
