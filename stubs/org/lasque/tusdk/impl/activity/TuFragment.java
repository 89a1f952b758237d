// Stand-in for TuSDK (not served): the crop/filter editor hands back the picture it was given.
package org.lasque.tusdk.impl.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/** A component screen: presented, it works at once (onPresented, on the main looper) with a hub up. */
public abstract class TuFragment extends Fragment {
	private boolean presented;
	private boolean hubShowing;

	/** Called by TuSdkHelperComponent.presentModalNavigationActivity. */
	public final void present() {
		presented = true;
		hubShowing = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (presented)
					onPresented();
			}
		});
	}

	protected abstract void onPresented();

	public boolean isPresented() {
		return presented;
	}

	public boolean isHubShowing() {
		return hubShowing;
	}

	public void hubDismissRightNow() {
		hubShowing = false;
	}

	public void dismissActivityWithAnim() {
		hubShowing = false;
		presented = false;
	}

	/** The navigation bar's back button: leaves the component without a result. */
	public void navigatorBarBackAction(Object button) {
		dismissActivityWithAnim();
	}
}
