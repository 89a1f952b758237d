package com.valvarel.feature.yabe.ui.view;

import com.valvarel.R;

import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;

/**
 * 图片滤镜/裁剪编辑页（TuSDK 编辑组件），RecommendItemView 的滤镜按钮打开它。
 */
public class MyFilterFragment extends TuEditTurnAndCutFragment {

	public static int getLayoutId() {
		return R.layout.tusdk_impl_component_edit_turn_and_cut_fragment;
	}
}
