// Stand-in for TuSDK (not served): the crop/filter editor hands back the picture it was given.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

public class TuSdkResult {
	public Bitmap image;
}
