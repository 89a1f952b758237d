package com.valvarel.feature.yabe.ui;

import android.view.KeyEvent;
import android.view.View;

class GroupPopupKeyListener implements View.OnKeyListener {

    final GroupPopup groupPopup;

    GroupPopupKeyListener(GroupPopup popup) {
        this.groupPopup = popup;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning true consumes the key, so it does not also reach the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.groupPopup.dismiss();
            return true;
        }
        return false;
    }

}
