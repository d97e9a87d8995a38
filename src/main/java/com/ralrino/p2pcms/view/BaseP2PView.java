/*
 * Keeps the gesture state in mode. A first finger starts DRAG, and each move passes the subclass
 * the offset since the previous event. In ZOOM, which this class never sets itself, each move
 * passes the midpoint of the two fingers and the ratio of their spacing.
 */
package com.ralrino.p2pcms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * A surface bound to a device's DID, turning one-finger drags into movePicture and, in mode ZOOM,
 * two-finger pinches into scaleAction.
 */
public abstract class BaseP2PView extends SurfaceView {
	public enum MODE {
		NONE, DRAG, ZOOM
	}

	protected MODE mode = MODE.NONE;
	private String DID;
	private float lastX;
	private float lastY;
	private float lastSpacing;

	public BaseP2PView(Context context) {
		super(context);
	}

	public BaseP2PView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getDID() {
		return DID;
	}

	public void setDID(String did) {
		DID = did;
	}

	protected abstract boolean movePicture(int x, int y);

	protected abstract void scaleAction(int x, int y, float scale);

	/**
	 * A second finger going down is taken only in mode ZOOM.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = MODE.DRAG;
			lastX = event.getX();
			lastY = event.getY();
			// Returning true keeps the MOVE and UP events of this gesture coming to the view.
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (mode != MODE.ZOOM) {
				return false;
			}
			lastSpacing = spacing(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE.ZOOM && event.getPointerCount() > 1) {
				float spacing = spacing(event);
				// Fingers moving from x 400 and 500 to 350 and 550 give a scale of 200 / 100 =
				// 2.0, centred on x (350 + 550) / 2 = 450.
				scaleAction((int) (event.getX(0) + event.getX(1)) / 2, (int) (event.getY(0) + event.getY(1)) / 2,
						spacing / lastSpacing);
				lastSpacing = spacing;
			} else if (mode == MODE.DRAG) {
				// DOWN at x 100 followed by a MOVE to x 600 gives movePicture(500, 0); the value
				// movePicture returns is ignored here.
				movePicture((int) (event.getX() - lastX), (int) (event.getY() - lastY));
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the whole gesture, so a finger still down does nothing
			// until the next ACTION_DOWN.
			mode = MODE.NONE;
			return true;
		default:
			return false;
		}
	}

	private float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
