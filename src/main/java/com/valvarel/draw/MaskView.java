/*
 * Image view that greys out everything outside a chosen rectangle and outlines that rectangle.
 * setCenterRect stores the rectangle and requests a redraw through postInvalidate, which works
 * from any thread. onDraw paints four translucent grey bands around the rectangle, then a faint
 * blue border on it, and then lets ImageView draw its content.
 */
package com.valvarel.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaskView extends ImageView {

	private Paint borderPaint;
	private Paint maskPaint;

	private Rect centerRect = null;
	/**
	 * The screen size is read once at construction and serves as the far edge of the mask bands,
	 * instead of the view's own size.
	 */
	int screenWidth;
	int screenHeight;
	private Context context;

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
		this.context = context;
		Point size = ScreenUtils.getScreenSize(this.context);
		screenWidth = size.x;
		screenHeight = size.y;
	}

	private void initPaints() {
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(Color.BLUE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(5);
		borderPaint.setAlpha(30);

		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setColor(Color.GRAY);
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setAlpha(180);
	}

	public void setCenterRect(Rect rect) {
		centerRect = rect;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (centerRect != null) {
			// mask the four areas around the center rectangle
			canvas.drawRect(0, 0, screenWidth, centerRect.top,
					maskPaint);
			// Example: rectangle (100,200,300,400) on a 1080-wide screen gives bands rows 0–200,
			// rows 401–screenHeight, columns 0–99 and columns 301–1080, the side bands spanning
			// rows 200–401.
			canvas.drawRect(0, centerRect.bottom + 1,
					screenWidth, screenHeight, maskPaint);
			canvas.drawRect(0, centerRect.top, centerRect.left - 1,
					centerRect.bottom + 1, maskPaint);
			canvas.drawRect(centerRect.right + 1,
					centerRect.top, screenWidth, centerRect.bottom + 1,
					maskPaint);

			canvas.drawRect(centerRect, borderPaint);

			super.onDraw(canvas);
		}

	}

}
