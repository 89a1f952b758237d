// Stand-in for TuSDK (not served): the crop/filter editor hands back the picture it was given.
package org.lasque.tusdk.impl.components.edit;

import java.util.List;

public class TuEditTurnAndCutOption {
	private Class<?> componentClazz = TuEditTurnAndCutFragment.class;
	private int rootViewLayoutId;
	private boolean enableFilters;
	private List<String> filterGroup;

	public void setComponentClazz(Class<?> clazz) {
		componentClazz = clazz;
	}

	public void setRootViewLayoutId(int layoutId) {
		rootViewLayoutId = layoutId;
	}

	public void setEnableFilters(boolean enable) {
		enableFilters = enable;
	}

	public void setFilterGroup(List<String> filterCodes) {
		filterGroup = filterCodes;
	}

	/** A new component of the class set (TuEditTurnAndCutFragment or a subclass); no filter is applied. */
	public TuEditTurnAndCutFragment fragment() {
		TuEditTurnAndCutFragment f;
		try {
			f = (TuEditTurnAndCutFragment) componentClazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + componentClazz, e);
		}
		f.setRootViewLayoutId(rootViewLayoutId);
		return f;
	}
}
