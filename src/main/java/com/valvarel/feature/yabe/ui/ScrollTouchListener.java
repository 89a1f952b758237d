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
		// Action 0 is ACTION_DOWN and action 1 is ACTION_UP. A finger moving up hides a visible
		// bar. A finger moving down calls showTitleBar when the bar is GONE (8).
		case 0:
			this.downY = event.getY();
			break;
		case 1:
			float y = event.getY();
			if (y != this.downY) {
				if (y < this.downY) {
					if (this.homeFragment.titleFrame.getVisibility() == 0) {
						this.homeFragment.hideTitleBar();
					}
				} else if (this.homeFragment.titleFrame.getVisibility() == 8) {
					this.homeFragment.showTitleBar();
				}
			}
		}

		// Returns false so the list still handles the touch and scrolls.
		return false;
	}
}
