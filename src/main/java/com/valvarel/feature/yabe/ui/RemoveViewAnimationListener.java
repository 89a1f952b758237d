/*
 * When the animation ends, removes the given view from the home fragment's upload container;
 * unlike the dismiss click handler, it leaves pendingPost and uploadTask untouched.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;
import android.view.animation.Animation;

class RemoveViewAnimationListener implements Animation.AnimationListener {
	final HomeFragment homeFragment;

	final View view;

	RemoveViewAnimationListener(HomeFragment fragment, View view) {
		this.homeFragment = fragment;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
		this.homeFragment.uploadContainer.removeView(this.view);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
