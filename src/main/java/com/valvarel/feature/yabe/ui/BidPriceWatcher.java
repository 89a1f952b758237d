/*
 * Keeps a price field in ProductDetailNewActivity to at most two digits after the first decimal
 * point by trimming the Editable in place after each change.
 */
package com.valvarel.feature.yabe.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ProductDetailNewActivity 中 TextWatcher，小数点后最多保留两位
 */
class BidPriceWatcher implements TextWatcher {

    final ProductDetailNewActivity activity;

    BidPriceWatcher(ProductDetailNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String str = s.toString();
        int idx = str.indexOf(".");
        // An index of 0, meaning the text starts with the point, is not checked. For example,
        // "12.345" gives idx 2 and len 3, so the char at index 5 (the third fractional digit) is
        // deleted, leaving "12.34".
        if (idx > 0) {
            int len = str.length() - idx - 1;
            if (len > 2) {
                // Only one char is removed per call, but the delete fires afterTextChanged again,
                // so a longer pasted fraction is cut down one digit at a time.
                s.delete((idx + 2) + 1, (idx + 2) + 2);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

}
