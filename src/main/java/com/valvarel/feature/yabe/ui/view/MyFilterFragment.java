package com.valvarel.feature.yabe.ui.view;

import com.valvarel.R;

import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;

/**
 * The picture filter/crop editor (TuSDK edit component), opened by the filter button of
 * RecommendItemView.
 */
public class MyFilterFragment extends TuEditTurnAndCutFragment {

	public static int getLayoutId() {
		return R.layout.tusdk_impl_component_edit_turn_and_cut_fragment;
	}
}
