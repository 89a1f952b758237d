package com.valvarel.feature.yabe.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the topic box holds text.
 */
class AddTopicTextWatcher implements TextWatcher {
    final AddTopicActivity activity;

    AddTopicTextWatcher(AddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
