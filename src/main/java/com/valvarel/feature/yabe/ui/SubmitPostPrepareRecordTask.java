/*
 * Timer task for SubmitPostActivity that reuses SubmitActivity.RecordState. It changes Prepare to
 * Recording and sends message 1 to touchTimerHandler.
 */
package com.valvarel.feature.yabe.ui;

import java.util.TimerTask;

class SubmitPostPrepareRecordTask extends TimerTask {
    final SubmitPostActivity activity;

    SubmitPostPrepareRecordTask(SubmitPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A state other than Prepare means the touch ended or changed first, so the task does
        // nothing.
        if (activity.recordState == SubmitActivity.RecordState.Prepare) {
            activity.touchTimerHandler.sendEmptyMessage(1);
            activity.recordState = SubmitActivity.RecordState.Recording;
        }
    }
}
