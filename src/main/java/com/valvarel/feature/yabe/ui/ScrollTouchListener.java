package com.valvarel.feature.yabe.ui;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	final HomeFragment homeFragment;

	float downY;

	ScrollTouchListener(HomeFragment fragment) {
		homeFragment = fragment;
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		// A finger moving up hides a visible bar. A finger moving down calls showTitleBar when
		// the bar is GONE.
		case MotionEvent.ACTION_DOWN:
			this.downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float y = event.getY();
			if (y != this.downY) {
				if (y < this.downY) {
					if (this.homeFragment.titleFrame.getVisibility() == View.VISIBLE) {
						this.homeFragment.hideTitleBar();
					}
				} else if (this.homeFragment.titleFrame.getVisibility() == View.GONE) {
					this.homeFragment.showTitleBar();
				}
			}
		}

		// Returns false so the list still handles the touch and scrolls.
		return false;
	}
}
