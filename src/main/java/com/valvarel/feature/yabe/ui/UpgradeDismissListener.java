/*
 * Finishes the upgrade activity when its dialog is dismissed, skipping the call if the activity is
 * already finishing, so this listener calls finish at most once.
 */
package com.valvarel.feature.yabe.ui;

import android.content.DialogInterface;

class UpgradeDismissListener implements DialogInterface.OnDismissListener {

    final ActivityUpgrade upgradeActivity;

    UpgradeDismissListener(ActivityUpgrade activity) {
        this.upgradeActivity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        if (!this.upgradeActivity.isFinishing()) {
            this.upgradeActivity.finish();
        }

    }

}
