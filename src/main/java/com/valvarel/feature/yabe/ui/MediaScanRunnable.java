/*
 * Once the photo file at the activity's picPath exists, opens the crop screen with that path under
 * request code 98 and broadcasts a media-scanner request for the stored uri; if the file does not
 * exist, nothing happens.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

class MediaScanRunnable implements Runnable {
    final ChatActivity activity;
    final Uri uri;

    MediaScanRunnable(ChatActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void run() {
        if(new File(this.activity.picPath).exists()) {
            Intent intent = new Intent(this.activity, PicCropActivity.class);
            intent.putExtra("portrait_path", this.activity.picPath);
            this.activity.startActivityForResult(intent, 98);
            this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", this.uri));
        }

    }
}
