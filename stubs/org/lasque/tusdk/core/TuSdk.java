// Stand-in for TuSDK (not served): the crop/filter editor hands back the picture it was given.
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk {
	private static Context appContext;
	private static String appKey;

	public static synchronized void init(Context context, String key) {
		appContext = context.getApplicationContext();
		appKey = key;
	}
}
