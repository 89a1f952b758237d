/*
 * A flow layout that places children left to right with a fixed gap and wraps to a new row when
 * the next child would pass the available width. onMeasure and onLayout walk the children with the
 * same wrap rule. The first child is placed separately at the start of the first row, centred on
 * the second child's height.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valvarel.draw.ScreenUtils;

public class AutoNewLineLayout extends ViewGroup {
    /**
     * Static, so every instance shares one gap; each constructor sets it to 8 dp.
     */
    private static int spacing = 16;

    public AutoNewLineLayout(Context context) {
        super(context);
        spacing = ScreenUtils.dpToPx(context, 8);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = ScreenUtils.dpToPx(context, 8);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int line = 0;
        int temp = 0;
        int count = getChildCount();
        int width = right - left;
        int secondVH = 0;
        for (int j = 0; j < count; j++) {
            View view = getChildAt(j);
            if (view.getVisibility() != View.GONE) {
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                if (j == 1) {
                    secondVH = h;
                }

                temp += spacing + w;
                // Row bottoms use the current child's height, so rows assume children of equal
                // height. With spacing 16 and height 40, the second row ends at 112.
                int lineBottom = (line + 1) * (spacing + h);
                if (temp > width) {
                    temp = spacing + w;
                    line++;
                    lineBottom = (line + 1) * (spacing + h);
                }
                // The first child is skipped here but still advances temp, so its space at the
                // start of the row stays reserved.
                if (j != 0) {
                    view.layout(temp - w, lineBottom - h, temp, lineBottom);
                }
            }
        }
        // the first child is centred vertically against the second one
        int h = getChildAt(0).getMeasuredHeight();
        int w = getChildAt(0).getMeasuredWidth();
        getChildAt(0).layout(spacing, spacing + secondVH / 2 - h / 2, w + spacing,
                spacing + secondVH / 2 + h / 2);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int temp = 0;
        int line = 0;
        int height = 0;
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View cellView = getChildAt(j);
            if (cellView.getVisibility() != View.GONE) {
                cellView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                int w = cellView.getMeasuredWidth() + spacing;
                int h = cellView.getMeasuredHeight() + spacing;
                temp += w;
                height = line * h + h;
                // For example, with width 300, spacing 16 and children 100 by 40, the third child
                // pushes temp to 348. It therefore starts row 1, the height becomes 112, and the
                // measured height is 128 with the top gap.
                if (temp > width) {
                    line++;
                    height = line * h + h;
                    temp = w;
                }
            }
        }
        setMeasuredDimension(width, spacing + height);
    }
}
