/*
 * Forwards each popup dismissal to the home fragment by calling its onMenuDismissed.
 */
package com.valvarel.feature.yabe.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final HomeFragment homeFragment;

	PopupDismissListener(HomeFragment fragment) {
		this.homeFragment = fragment;
	}

	public void onDismiss() {
		this.homeFragment.onMenuDismissed();
	}
}
