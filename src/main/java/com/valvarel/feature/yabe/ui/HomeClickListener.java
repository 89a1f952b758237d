/*
 * Click handler that scrolls the home fragment back to the top through its scrollToTop.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
	final HomeFragment homeFragment;

	HomeClickListener(HomeFragment fragment) {
		homeFragment = fragment;
	}

	public void onClick(View view) {
		homeFragment.scrollToTop();
	}
}
