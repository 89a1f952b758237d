/*
 * Removes one captured image's view from the image strip of ScanBarZBarActivity and frees its
 * slot. The button's tag gives the index into selectedPaths, and that slot is set to the "NOIMAGE"
 * marker rather than removed, so the positions of the other entries stay the same. The remaining
 * count and its label then go up by one.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;
import android.widget.ImageButton;

/**
 * ScanBarZBarActivity 中 OnClickListener，移除已拍的图片
 */
class ScanBarRemoveImageClickListener implements View.OnClickListener {

    final ScanBarZBarActivity activity;
    final View view;
    final ImageButton button;

    ScanBarRemoveImageClickListener(ScanBarZBarActivity activity, View view, ImageButton button)
    {
        this.activity = activity;
        this.view = view;
        this.button = button;
    }

    @Override
    public void onClick(View v)
    {
        // Any exception, such as a null or non-numeric tag or an out-of-range index, is swallowed
        // silently, and by then the view may already be gone.
        try {
            activity.imagesLayout.removeView(view);
            int index = Integer.parseInt(button.getTag().toString());
            activity.selectedPaths.set(index, "NOIMAGE");
            activity.remainingCount++;
            activity.addCountText.setText("剩余" + activity.remainingCount + "张");
        } catch (Exception e) {
        }
    }
}
