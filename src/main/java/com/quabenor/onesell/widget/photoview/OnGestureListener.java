/*
 * Receives drag deltas, fling start and velocity, and scale factor with focus point.
 */
package com.quabenor.onesell.widget.photoview;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);
}
