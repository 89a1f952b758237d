/*
 * Tracks a two-finger pinch from raw touch events and reports it to a PinchListener. Copies of the
 * first and second fingers' down events are kept; the distance between the fingers at the second
 * down is the base span, and later moves report the current span divided by it. Lifting a finger
 * ends scaling and notifies the listener.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class PinchGestureDetector {
	private MotionEvent firstEvent;
	private MotionEvent secondEvent;
	private boolean scaling = false;
	private PinchListener listener;
	private float initialSpan = 1;
	private PointF midPoint = new PointF();
	private int touchSlop;

	public PinchGestureDetector(Context context, PinchListener listener) {
	    this.touchSlop = ViewConfiguration.getTouchSlop();
		this.listener = listener;
	}

	/**
	 * Both helpers read pointers 0 and 1, so they need an event carrying at least two pointers.
	 */
	protected static void midpoint(PointF result, MotionEvent event) {
		result.set((event.getX(0) + event.getX(1)) / 2,
				(event.getY(0) + event.getY(1)) / 2);
	}

	protected static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			this.firstEvent = MotionEvent.obtain(event);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (this.scaling) {
			    float spacing = spacing(event);
			    // Moves are reported only when the fingers are farther apart than the touch slop;
			    // a base span of 200 px and a current span of 300 px gives a scale of 1.5, while a
			    // base span of 0 makes the float ratio infinite.
			    if (spacing > touchSlop) {
                    float newSpan = spacing(event);
                    float scale = newSpan / initialSpan;
                    if (listener != null) {
                        return listener.onScale(firstEvent, secondEvent,
                                event, midPoint, scale);
                    }
			    }
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP: {
			this.scaling = false;
			if (listener != null) {
				listener.onPointerUp(firstEvent, secondEvent, event);
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			this.scaling = true;
			this.secondEvent = MotionEvent.obtain(event);
			initialSpan = spacing(event);
			// At a span of 10 px or less the midpoint is not updated and keeps its value from an
			// earlier pinch.
			if (this.initialSpan > 10) {
				midpoint(midPoint, event);
			}
			if (listener != null) {
				listener.onPointerDown(firstEvent, secondEvent);
			}
			return true;
		}
		}
		return false;
	}

	interface PinchListener {
		boolean onPointerUp(MotionEvent firstDown, MotionEvent secondDown, MotionEvent current);

		boolean onPointerDown(MotionEvent firstDown, MotionEvent secondDown);

		boolean onScale(MotionEvent firstDown, MotionEvent secondDown, MotionEvent current,
				PointF midPoint, float scaleFactor);

	}
}
