/*
 * Deletes the local files of a SubmitActivity draft on a background thread. It removes the files
 * named by the static titleStr, descStr and priceStr paths, then every path in submitPics. When
 * voiceInfo is set, it also removes the voice file and a companion file. Each file is deleted only
 * if it exists.
 */
package com.valvarel.feature.yabe.ui;

import java.io.File;

/**
 * 删除本地缓存的文件
 */
class SubmitCleanupThread extends Thread {

    final SubmitActivity activity;

    SubmitCleanupThread(SubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Any exception ends the cleanup at that point without a report, so files after the
        // failing one stay on disk.
        try {
            File file = new File(SubmitActivity.titleStr);
            if (file.exists()) {
                file.delete();
            }
            file = new File(SubmitActivity.descStr);
            if (file.exists()) {
                file.delete();
            }

            file = new File(SubmitActivity.priceStr);
            if (file.exists()) {
                file.delete();
            }
            for (int i = 0; i < activity.submitPics.size(); ++i) {
                File pic = new File(activity.submitPics.get(i).toString());
                if (pic.exists()) {
                    pic.delete();
                }
            }

            if (activity.voiceInfo != null) {
                file = new File(activity.voiceInfo.voicePath);
                if (file.exists()) {
                    file.delete();
                }
                // The companion name is voicePath with "pcm" appended directly, with no dot; for
                // example "rec" gives "recpcm".
                file = new File(activity.voiceInfo.voicePath + "pcm");
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }
}
