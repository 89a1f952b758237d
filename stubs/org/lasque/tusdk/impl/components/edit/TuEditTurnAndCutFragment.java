// Stand-in for TuSDK (not served): the crop/filter editor hands back the picture it was given.
package org.lasque.tusdk.impl.components.edit;

import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

/** No filter is applied: once presented, the delegate gets the picture read from the temp file. */
public class TuEditTurnAndCutFragment extends TuFragment {
	public interface TuEditTurnAndCutFragmentDelegate {
		void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

		/** true: the result was handled here and onTuEditTurnAndCutFragmentEdited is not called. */
		boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);

		void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
	}

	private File tempFile;
	private TuEditTurnAndCutFragmentDelegate delegate;
	private int rootViewLayoutId;

	public void setTempFilePath(File file) {
		tempFile = file;
	}

	public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
		this.delegate = delegate;
	}

	public boolean isShowResultPreview() {
		return false;
	}

	public int getRootViewLayoutId() {
		return rootViewLayoutId;
	}

	public void setRootViewLayoutId(int layoutId) {
		rootViewLayoutId = layoutId;
	}

	@Override
	protected void onPresented() {
		if (delegate == null)
			return;
		TuSdkResult result = new TuSdkResult();
		result.image = tempFile == null ? null : BitmapFactory.decodeFile(tempFile.getPath());
		if (result.image == null) {
			hubDismissRightNow();
			delegate.onComponentError(this, result, new Error("cannot read the picture " + tempFile));
		} else if (!delegate.onTuEditTurnAndCutFragmentEditedAsync(this, result)) {
			delegate.onTuEditTurnAndCutFragmentEdited(this, result);
		}
	}
}
