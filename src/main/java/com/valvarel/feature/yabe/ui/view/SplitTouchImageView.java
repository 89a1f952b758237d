package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Picture preview of the crop screen: one-finger drag, two-finger zoom (kept between the minimum
 * and maximum scale), double-tap zoom that can be turned off;
 * the picture always covers the center area (the crop frame).
 */
public class SplitTouchImageView extends ImageView implements PinchGestureDetector.PinchListener {

	private final Matrix savedMatrix = new Matrix();
	private PinchGestureDetector pinchDetector;
	private GestureDetector gestureDetector;
	private RectF centerRegion;
	private float minScale = 1.0f;
	private float maxScale = 8.0f;
	private boolean doubleClickDisable;
	private boolean pinching;

	public SplitTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		pinchDetector = new PinchGestureDetector(context, this);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (pinching || e2.getPointerCount() > 1) {
					return false;
				}
				Matrix matrix = new Matrix(getImageMatrix());
				matrix.postTranslate(-distanceX, -distanceY);
				applyMatrix(matrix);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleClickDisable) {
					return false;
				}
				float scale = getScale(getImageMatrix());
				float target = scale > minScale * 1.5f ? minScale : Math.min(minScale * 2, maxScale);
				Matrix matrix = new Matrix(getImageMatrix());
				matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				applyMatrix(matrix);
				return true;
			}
		});
	}

	public Matrix getCurMatrix() {
		return getImageMatrix();
	}

	public void setCenterRegion(RectF centerRegion) {
		this.centerRegion = centerRegion;
	}

	public void setDoubleClickDisable(boolean doubleClickDisable) {
		this.doubleClickDisable = doubleClickDisable;
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pinchDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onPointerDown(MotionEvent firstDown, MotionEvent secondDown) {
		pinching = true;
		savedMatrix.set(getImageMatrix());
		return true;
	}

	@Override
	public boolean onPointerUp(MotionEvent firstDown, MotionEvent secondDown, MotionEvent current) {
		pinching = false;
		return true;
	}

	@Override
	public boolean onScale(MotionEvent firstDown, MotionEvent secondDown, MotionEvent current, PointF midPoint, float scaleFactor) {
		float scale = getScale(savedMatrix);
		float target = Math.max(minScale, Math.min(maxScale, scale * scaleFactor));
		Matrix matrix = new Matrix(savedMatrix);
		matrix.postScale(target / scale, target / scale, midPoint.x, midPoint.y);
		applyMatrix(matrix);
		return true;
	}

	private static float getScale(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Moves the picture so it covers the center area (the whole view when unset), then sets it as
	 * the image matrix
	 */
	private void applyMatrix(Matrix matrix) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			matrix.mapRect(rect);
			RectF region = centerRegion != null ? centerRegion : new RectF(0, 0, getWidth(), getHeight());
			float dx = 0, dy = 0;
			if (rect.left > region.left) {
				dx = region.left - rect.left;
			} else if (rect.right < region.right) {
				dx = region.right - rect.right;
			}
			if (rect.top > region.top) {
				dy = region.top - rect.top;
			} else if (rect.bottom < region.bottom) {
				dy = region.bottom - rect.bottom;
			}
			matrix.postTranslate(dx, dy);
		}
		setImageMatrix(matrix);
	}
}
