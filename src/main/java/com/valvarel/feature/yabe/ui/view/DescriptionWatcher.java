package com.valvarel.feature.yabe.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the typed description in the RecommendItemView entry
 */
class DescriptionWatcher implements TextWatcher {
	final RecommendItemView view;

	DescriptionWatcher(RecommendItemView view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (view.item != null) {
			view.item.description = s.toString();
		}
	}
}
