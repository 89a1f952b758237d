// Stand-in for the AMap location SDK 1.x (not served): fixes at a position set for tests or runs.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
