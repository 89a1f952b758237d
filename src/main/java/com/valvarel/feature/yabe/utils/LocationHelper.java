package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * Wraps AMap's location manager for one request cycle. startLocation asks for updates and arms a
 * 20-second timer on the main thread. Every non-null fix is remembered and passed to the callback,
 * and if none has arrived when the timer fires, the callback gets onTimeout and the manager is
 * shut down.
 */
public class LocationHelper implements AMapLocationListener,Runnable{
	
	private Context context;
	
	private LocationManagerProxy locationManager;
	
	private AMapLocation lastLocation;
	
	private Handler handler;
	
	private LocationCallback callback;
	
	public interface LocationCallback{
		void onTimeout();
		void onLocationReceived(AMapLocation mapLocation);
	}
	
	public LocationHelper(Context context,LocationCallback locationCallback){
		this.callback = locationCallback;
		this.context = context;
		locationManager = LocationManagerProxy.getInstance(context);
		// GPS is switched off, so fixes come only from the provider requested in startLocation.
		locationManager.setGpsEnable(false);
		handler = new Handler(context.getMainLooper());
		
	}
	/**
	 * 关闭定位
	 */
	public void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		// With the manager gone, startLocation cannot be called again on this instance; a new
		// helper is needed.
		locationManager = null;
	}

	

	/**
	 * 开始定位
	 */
	public void startLocation() {
		// Asks for updates at most every 2000 ms or 10 m; they keep coming after the first fix
		// until stopLocation.
		locationManager.requestLocationData(
				"lbs", 2000, 10, this);
		handler.postDelayed(this, 20000);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			lastLocation = location;
			callback.onLocationReceived(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	@Override
	public void run() {
		// If a fix arrived before the timer, nothing happens here and updates keep running.
		if(lastLocation == null){
			//超时!
			callback.onTimeout();
			stopLocation();
		}
	}
}
