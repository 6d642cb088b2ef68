/*
 * Contract for views that can be shown and hidden on demand.
 */
package com.quabenor.onesell.widget.expandtabview;

public interface ViewBaseAction {

	public void show();

	public void hide();
}
