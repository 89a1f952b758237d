/*
 * Checks the text of a price field after each edit, without ever changing it. Non-numeric text
 * shows one toast. Numeric text is turned into hundredths, and values above 1000000000 hundredths
 * show a second toast.
 */
package com.valvarel.feature.yabe.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valvarel.feature.yabe.utils.CommonUtils;

class MinPriceWatcher implements TextWatcher {
    final SubmitActivity activity;

    MinPriceWatcher(SubmitActivity activity) {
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
        // Cleared text is skipped, so deleting the whole price raises no toast.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (!CommonUtils.isNumeric(number)) {
            CommonUtils.showToast(activity, "价格到分就可以了哦！");
        } else {
            int ret = 0;
            try {
                // Example: "12.34" gives 1234. If parsing fails, ret stays 0 and no toast is
                // shown.
                ret = (int) (100 * Float.parseFloat(number));
            } catch (NumberFormatException e) {
            }
            // "10000000" gives exactly 1000000000, which is not over the limit. "20000000" gives
            // 2000000000, which triggers the toast. Float values beyond the int range clamp to
            // Integer.MAX_VALUE and so still trigger it.
            if (ret > 1000000000 && ret > 0) {
                CommonUtils.showToast(activity,
                        "价格不能超过2千万哦！");
            }
        }
    }
}
