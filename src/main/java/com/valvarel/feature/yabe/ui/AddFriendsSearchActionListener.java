/*
 * Runs a search when the keyboard's search action or an Enter key event reaches the field. It
 * first hides the soft keyboard, then passes the trimmed text of the activity's searchEdit to
 * AddFriendsActivity.search.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class AddFriendsSearchActionListener implements TextView.OnEditorActionListener {
    final AddFriendsActivity activity;

    AddFriendsSearchActionListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either trigger is enough: the IME search action id, or an Enter key event. Key events
        // can be null for plain IME actions, so the null check keeps the Enter test from throwing.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            activity.search(activity.searchEdit.getText().toString().trim());
            // Returning true tells the editor the action was handled; any other action returns
            // false so the default handling still runs.
            return true;
        }
        return false;
    }
}
