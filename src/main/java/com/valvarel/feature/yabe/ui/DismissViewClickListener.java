/*
 * On click, removes the given upload row from the home fragment's upload container and clears
 * pendingPost and uploadTask, dropping the fragment's references to that upload.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

class DismissViewClickListener implements View.OnClickListener {


	final HomeFragment homeFragment;

	final View view;

	DismissViewClickListener(HomeFragment fragment, View view) {
		this.homeFragment = fragment;
		this.view = view;
	}

	public void onClick(View clickedView) {
		this.homeFragment.uploadContainer.removeView(this.view);
		this.homeFragment.pendingPost = null;
		this.homeFragment.uploadTask = null;
	}
}
