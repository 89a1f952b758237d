/*
 * Draws a crop viewfinder over the view: two dark bands above and below a full-width crop window,
 * a light border around that window, and, when enabled, two lighter bands inside the window that
 * leave a horizontal strip uncovered. The window is recomputed on every draw from the view's
 * current size and the stored crop height, and is vertically centred. Callers set the height and
 * mask flag, then read the window back through getCropRect. Every constructor casts the context to
 * Activity, so the view must be created with one.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvarel.R;
import com.valvarel.feature.yabe.utils.CommonUtils;

public class PicCropViewFinder extends View {
	
	
	private Paint maskPaint;
	/**
	 * Rebuilt on each draw by updateCropRect, so a rectangle set anywhere else lasts only until
	 * the next onDraw.
	 */
	private RectF cropRect;
	
	private final int maskColor = 0xd8000000;
	private final int secondaryMaskColor = 0x8C000000;
	
	private final int lineColor = 0xffd6d6d6;
	
	private Paint linePaint = new Paint();
    
    
    private boolean isDrawMask = false;
    /**
     * Stays 0 until setCropHeight is called. With 0, top and bottom meet at mid-height and the
     * window has no height.
     */
    private int cropHeight = 0;

	private void initPaints() {
		maskPaint = new Paint();
        int screenWidth = CommonUtils.getScreenWidth((Activity)getContext());
        cropRect = new RectF(0,0,screenWidth,screenWidth);
	}
	
	protected void updateCropRect() {
        int width = getWidth();
        // Centres the window vertically. For example, a view 1000 px tall with cropHeight 600
        // gives top 200 and bottom 800.
        int top = getHeight()/2 - cropHeight/2;
        int bottom = top+cropHeight;
		cropRect.set(0, top, width, bottom);
	}
	
	/**
	 * Returns the live rectangle rather than a copy, and it is correct only after a draw has run
	 * at the current size.
	 */
	public RectF getCropRect() {
		return cropRect;
	}


	public PicCropViewFinder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}


	public PicCropViewFinder(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}


	public PicCropViewFinder(Context context) {
		super(context);
		initPaints();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updateCropRect();

		maskPaint.setColor(maskColor);
		//top mask
		canvas.drawRect(0, 0, cropRect.right, cropRect.top, maskPaint);
		// Only the areas above and below the window are darkened. The window spans the full width,
		// so no side bands are needed.
		canvas.drawRect(0, cropRect.bottom, cropRect.right, getHeight(), maskPaint);

		int lineWidth = getResources().getDimensionPixelSize(R.dimen.pic_crop_line_width);
		linePaint.setColor(lineColor);
		// Four lineWidth-thick bars form the border. The side bars run only between the top and
		// bottom bars, so the corners are not painted twice.
		canvas.drawRect(0, cropRect.top, cropRect.right, cropRect.top + lineWidth, linePaint);
		canvas.drawRect(0, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom, linePaint);
		canvas.drawRect(0, cropRect.top + lineWidth, lineWidth, cropRect.bottom - lineWidth, linePaint);
		canvas.drawRect(cropRect.right - lineWidth, cropRect.top + lineWidth, cropRect.right,
				cropRect.bottom - lineWidth, linePaint);

        if (isDrawMask){
            maskPaint.setColor(secondaryMaskColor);

            int top = getResources().getDimensionPixelOffset(R.dimen.page_info_portrait_margintop)
                    + getResources().getDimensionPixelOffset(R.dimen.page_info_nick_height);
            // Splits the inner area so that a strip of height top is left unmasked. With a width
            // of 1080 and top 200, middle is 440: the first band covers 440 px and the second
            // starts 640 px below the inner top edge.
            int middle = ((int)cropRect.width() - top)/2;
            canvas.drawRect(lineWidth, cropRect.top + lineWidth, cropRect.right - lineWidth, cropRect.top + lineWidth + middle, maskPaint);
            canvas.drawRect(lineWidth, cropRect.top + lineWidth + middle + top, cropRect.right - lineWidth,
                    cropRect.bottom - lineWidth, maskPaint);
        }
	}

	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    public void setCropHeight(int cropHeight) {
        int screenWidth = CommonUtils.getScreenWidth((Activity)getContext());
        // A positive value is stored as given. Zero or a negative value falls back to the screen
        // width, which gives a square window.
        if (cropHeight > 0){
            this.cropHeight = cropHeight;
            cropRect = new RectF(0,0,screenWidth,cropHeight);
        }else{
            this.cropHeight = screenWidth;
        }
    }

    public void setIsDrawMask(boolean isdrawMask) {
        this.isDrawMask = isdrawMask;
    }
}
