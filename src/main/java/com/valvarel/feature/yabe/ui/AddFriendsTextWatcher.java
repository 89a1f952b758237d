/*
 * Shows or hides a clear button at the right end of the search field, based on whether its trimmed
 * text is empty. After every edit it rebuilds the compound drawables and swaps in a
 * SearchClearTouchListener or removes it. The two other TextWatcher callbacks do nothing.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.valvarel.R;

class AddFriendsTextWatcher implements TextWatcher {
    final AddFriendsActivity activity;

    AddFriendsTextWatcher(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Drawable search = activity.getResources().getDrawable(R.drawable.search);
        Drawable clear = activity.getResources().getDrawable(R.drawable.search_clear_btn_normal);
        // setCompoundDrawables uses each drawable's current bounds, so both must get their
        // intrinsic size first or they would draw with empty bounds.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        search.setBounds(0, 0, search.getIntrinsicWidth(), search.getIntrinsicHeight());
        // Text made only of spaces counts as empty, so "  " shows no clear icon; "a" shows it and
        // attaches a fresh touch listener each time.
        if (activity.searchEdit.getText().toString().trim().length() > 0) {
            activity.searchEdit.setCompoundDrawables(search, null, clear, null);
            activity.searchEdit.setOnTouchListener(new SearchClearTouchListener(this, activity.searchEdit));
        } else {
            activity.searchEdit.setCompoundDrawables(search, null, null, null);
            activity.searchEdit.setOnTouchListener(null);
        }
    }
}
