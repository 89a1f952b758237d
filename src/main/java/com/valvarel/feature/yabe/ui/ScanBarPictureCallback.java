package com.valvarel.feature.yabe.ui;

import android.hardware.Camera;
import android.view.View;

/**
 * ScanBarZBarActivity 中 PictureCallback
 */
class ScanBarPictureCallback implements Camera.PictureCallback {

    final ScanBarZBarActivity activity;

    ScanBarPictureCallback(ScanBarZBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera)
    {
        activity.progressBar.setVisibility(View.VISIBLE);
        // The image data is handed to a SaveImageTask, and the preview is reset right after the
        // shot.
        activity.new SaveImageTask().execute(new byte[][] { data });
        activity.resetPreview();
    }
}
