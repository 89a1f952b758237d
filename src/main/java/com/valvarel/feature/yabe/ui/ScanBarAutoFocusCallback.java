/*
 * Takes a picture once autofocus succeeds, using the activity's camera and its picture callback; a
 * failed focus does nothing.
 */
package com.valvarel.feature.yabe.ui;

import android.hardware.Camera;

/**
 * ScanBarZBarActivity 中 AutoFocusCallback，对焦成功后拍照
 */
class ScanBarAutoFocusCallback implements Camera.AutoFocusCallback {

    final ScanBarZBarActivity activity;

    ScanBarAutoFocusCallback(ScanBarZBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera)
    {
        if (success) {
            activity.camera.takePicture(null, null, activity.pictureCallback);
            // Autofocus is cancelled only after the picture has been requested.
            activity.camera.cancelAutoFocus();
        }
    }
}
