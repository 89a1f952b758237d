/*
 * Watches a second price field on SubmitActivity. It is an independent copy of the per-edit logic:
 * numbers are scaled by 100 through a float and compared against the same limit of 1000000000
 * hundredths.
 */
package com.valvarel.feature.yabe.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valvarel.feature.yabe.utils.CommonUtils;

/**
 * Same checks as MinPriceWatcher: a toast for non-numeric text or an oversized price, without
 * editing the text.
 */
class OriginalPriceWatcher implements TextWatcher {
    final SubmitActivity activity;

    OriginalPriceWatcher(SubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String number = s.toString();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (!CommonUtils.isNumeric(number)) {
            CommonUtils.showToast(activity, "价格到分就可以了哦！");
        } else {
            // A NumberFormatException leaves ret at 0, which stays below the limit, so that text
            // gets no size toast.
            int ret = 0;
            try {
                ret = (int) (100 * Float.parseFloat(number));
            } catch (NumberFormatException e) {
            }
            if (ret > 1000000000 && ret > 0) {
                CommonUtils.showToast(activity,
                        "价格不能超过2千万哦！");
            }
        }
    }
}
