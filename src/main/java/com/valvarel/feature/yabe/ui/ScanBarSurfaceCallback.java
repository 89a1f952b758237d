/*
 * Ties the camera's lifetime to the preview surface of ScanBarZBarActivity. surfaceCreated opens
 * the back camera, or the front one if no back camera is found, and attaches it to the holder.
 * surfaceChanged then hands setup to the activity, or shows a permission toast when no camera is
 * open. surfaceDestroyed stops the preview and releases the camera. All three share the activity's
 * camera field, and a null value there is how the later callbacks learn that opening failed.
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.valvarel.feature.yabe.utils.CommonUtils;

/**
 * ScanBarZBarActivity 中 SurfaceHolder.Callback
 */
class ScanBarSurfaceCallback implements SurfaceHolder.Callback {

    final ScanBarZBarActivity.CameraPreview cameraHolder;
    final ScanBarZBarActivity activity;
    final Context context;

    ScanBarSurfaceCallback(ScanBarZBarActivity.CameraPreview cameraHolder, ScanBarZBarActivity activity, Context context)
    {
        this.cameraHolder = cameraHolder;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        if (activity.camera != null) {
            activity.setupCamera();
        } else {
            CommonUtils.showToast(context, "你禁止了fine的拍照权限，可以到设置里重新开启fine的拍照权限");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        int cameraId = activity.findBackCamera();// 后面
        // -1 means no back camera was found.
        if (cameraId == -1) {
            cameraId = activity.findFrontCamera();// 前面
        }
        try {
            // If any step throws, a camera that is held is released and the field is set to null,
            // so surfaceChanged takes the toast branch.
            activity.camera = Camera.open(cameraId);
            // 90 degrees turns the preview upright on a portrait screen.
            activity.camera.setDisplayOrientation(90);
            activity.camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            if (activity.camera != null) {
                activity.camera.release();
                activity.camera = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (activity.camera != null) {
            // The preview is stopped before release, and the field is cleared so later callbacks
            // see no camera.
            activity.camera.stopPreview();
            activity.camera.release();
            activity.camera = null;
        }
    }
}
