// Stand-in for the AMap search SDK (not served): reverse geocoding from the point itself.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/** The answer (rCode 0) comes on the main looper; its address is "lat,lng" with 6 decimals. */
public class GeocodeSearch {
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
		listener = l;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final OnGeocodeSearchListener l = listener;
		if (l == null)
			return;
		LatLonPoint p = query.getPoint();
		String text = String.format(Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
		final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(text));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onRegeocodeSearched(result, 0);
			}
		});
	}
}
