/*
 * If the photo file at the activity's picPath exists, starts PicCropActivity for result with
 * request code 2, passing that path as "portrait_path", and broadcasts a media scan for the given
 * uri. If the file is missing, nothing happens.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

class SettingsPortraitRunnable implements Runnable {

    final SettingsActivity activity;
    final Uri uri;

    SettingsPortraitRunnable(SettingsActivity activity, Uri uri)
    {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run()
    {
        File f = new File(activity.picPath);
        if (f.exists()) {
            Intent mIntent = new Intent(activity, PicCropActivity.class);
            mIntent.putExtra("portrait_path", activity.picPath);
            activity.startActivityForResult(mIntent, 2);
            // 通知媒体库更新图片
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }
}
