/*
 * Routes title-bar clicks to the fragment: the left container calls onPositionChanged(1), the
 * right one onPositionChanged(0), and any other view does nothing.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

class BaseFragmentTabClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    BaseFragmentTabClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if(view == this.fragment.titleBar.leftContainer) {
            this.fragment.onPositionChanged(1);
        } else if(view == this.fragment.titleBar.rightContainer) {
            this.fragment.onPositionChanged(0);
        }

    }
}
