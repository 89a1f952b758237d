// Stand-in for TuSDK (not served): the crop/filter editor hands back the picture it was given.
package org.lasque.tusdk.impl.components.base;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
	private static TuFragment last;

	public TuSdkHelperComponent(Activity activity) {
	}

	/** Test hook: the component last presented (see TuFragment.isPresented), or null. */
	public static synchronized TuFragment getLastPresented() {
		return last;
	}

	public void presentModalNavigationActivity(TuFragment fragment) {
		synchronized (TuSdkHelperComponent.class) {
			last = fragment;
		}
		fragment.present();
	}
}
