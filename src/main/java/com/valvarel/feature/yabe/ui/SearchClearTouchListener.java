/*
 * Touch handler for the clear icon that AddFriendsTextWatcher puts on the right of the search
 * field.
 */
package com.valvarel.feature.yabe.ui;

import android.widget.TextView;

import com.valvarel.core.touch.DrawableTouchListener.RightDrawableTouchListener;

class SearchClearTouchListener extends RightDrawableTouchListener {
    final AddFriendsTextWatcher watcher;

    SearchClearTouchListener(AddFriendsTextWatcher watcher, TextView target) {
        super(target);
        this.watcher = watcher;
    }

    @Override
    public boolean handleDrawableTouch() {
        watcher.activity.searchEdit
                .setText("");
        return true;
    }
}
