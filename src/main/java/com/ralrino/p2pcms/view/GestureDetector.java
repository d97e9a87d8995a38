/*
 * A minimal detector that passes only ACTION_POINTER_DOWN events to one optional listener. Despite
 * the shared name, it is unrelated to android.view.GestureDetector.
 */
package com.ralrino.p2pcms.view;

import android.view.MotionEvent;

/**
 * Tells its listener when a second finger goes down.
 */
public class GestureDetector {
	public interface OnZoomInListener {
		void onZoom(MotionEvent event);
	}

	private OnZoomInListener onZoomInListener;

	public void setOnZoomInListener(OnZoomInListener listener) {
		onZoomInListener = listener;
	}

	/**
	 * Returns false for every other event, or when no listener is set, leaving the event to the
	 * caller.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && onZoomInListener != null) {
			onZoomInListener.onZoom(event);
			return true;
		}
		return false;
	}
}
