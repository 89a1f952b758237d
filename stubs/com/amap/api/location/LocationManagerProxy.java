// Stand-in for the AMap location SDK 1.x (not served): fixes at a position set for tests or runs.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes come on the main looper, the first right after a request and then every minTime ms
 * (minTime <= 0: once), at the position given to setPosition or else the system properties
 * amap.lat / amap.lng / amap.city. With no position there is no fix.
 */
public class LocationManagerProxy {
	private static Double lat;
	private static Double lng;
	private static String city;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private boolean gpsEnable = true;

	/** Test hook: where the device is; null lat or lng means no fix. */
	public static synchronized void setPosition(Double latitude, Double longitude, String cityName) {
		lat = latitude;
		lng = longitude;
		city = cityName;
	}

	static synchronized AMapLocation currentFix() {
		Double la = lat != null ? lat : prop("amap.lat");
		Double lo = lng != null ? lng : prop("amap.lng");
		if (la == null || lo == null)
			return null;
		String c = city != null ? city : System.getProperty("amap.city", "");
		return new AMapLocation(la, lo, c);
	}

	private static Double prop(String name) {
		String v = System.getProperty(name);
		return v == null || v.length() == 0 ? null : Double.valueOf(v);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener l) {
		requestLocationData(provider, minTime, minDistance, l);
	}

	public void requestLocationData(String provider, final long minTime, float minDistance, final AMapLocationListener l) {
		if (listeners.contains(l))
			return;
		listeners.add(l);
		handler.post(new Runnable() {
			public void run() {
				if (!listeners.contains(l))
					return;
				AMapLocation fix = currentFix();
				if (fix != null)
					l.onLocationChanged(fix);
				if (minTime > 0 && listeners.contains(l))
					handler.postDelayed(this, minTime);
			}
		});
	}

	public void removeUpdates(AMapLocationListener l) {
		listeners.remove(l);
	}

	public void destory() {
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
	}
}
