package com.valvarel.feature.yabe.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * TextWatcher of ModifyRemarkActivity: the clear button shows while there is text
 */
class RemarkTextWatcher implements TextWatcher {

    final ModifyRemarkActivity activity;

    RemarkTextWatcher(ModifyRemarkActivity activity) {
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
        activity.cancelImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
