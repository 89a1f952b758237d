/*
 * Forwards each click to the fragment's back-navigation action, passing null as its argument.
 */
package com.valvarel.feature.yabe.ui.view;

import android.view.View;

// 退出操作
class NavBackClickListener implements View.OnClickListener {
	final MyFilterFragment fragment;

	NavBackClickListener(MyFilterFragment filterFragment) {
		this.fragment = filterFragment;
	}

	public void onClick(View view) {
		fragment.navigatorBarBackAction(null);
	}
}
