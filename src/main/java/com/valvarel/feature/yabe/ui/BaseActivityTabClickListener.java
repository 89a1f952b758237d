package com.valvarel.feature.yabe.ui;

import android.view.View;

class BaseActivityTabClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityTabClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The left container maps to goBack(1) and the right one to goBack(0); clicks on any other
     * view are ignored.
     */
    public void onClick(View view) {
        if(view == this.activity.titleBar.leftContainer) {
            this.activity.goBack(1);
        } else if(view == this.activity.titleBar.rightContainer) {
            this.activity.goBack(0);
        }

    }
}
