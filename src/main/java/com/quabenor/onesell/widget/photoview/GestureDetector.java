/*
 * Consumes touch events, reports active scaling, and notifies a registered gesture listener.
 */
package com.quabenor.onesell.widget.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
}
