/*
 * Entry screen. onCreate sends config request 28 to a YabeConfHandler and posts a
 * GuideRedirectRunnable to run after 2000 ms. Only with a logged-in account does it also start a
 * location lookup. A received location is sent as a CURRENT Location in request 4, after which
 * location updates are stopped.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.Location;
import com.valvarel.feature.yabe.utils.LocationHelper;
import com.umeng.analytics.MobclickAgent;

public class YabeActivity extends Activity implements LocationHelper.LocationCallback {
	private Handler handler;

	private void loadConfig() {
		NetworkTask task = new NetworkTask(28);
		task.setHandler(new YabeConfHandler(this));
		ServiceManager.getInstance().onResponse(task);
	}

	private LocationHelper locationHelper;

	@Override
	public void onTimeout() {
		locationHelper = null;
	}

	@Override
	public void onLocationReceived(AMapLocation location) {
		NetworkTask task = new NetworkTask(4);
		Location loc = new Location();
		loc.lat = location.getLatitude();
		loc.lon = location.getLongitude();
		loc.lable = location.getAddress();
		loc.type = Location.LocType.CURRENT;
		task.putParam("param_location", loc);
		// No handler is attached to request 4, unlike request 28.
		ServiceManager.getInstance().onResponse(task);

		this.locationHelper.stopLocation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yabe);
		loadConfig();
		// The Handler is bound to the thread running onCreate, the main thread, so the redirect
		// runs there after the 2-second delay.
		this.handler = new Handler();
		this.handler.postDelayed(new GuideRedirectRunnable(this), 2000L);
		if (ServiceManager.getInstance().getValidAccount() != null) {
			this.locationHelper = new LocationHelper(this, this);
			this.locationHelper.startLocation();
		}
		// 友盟统计
		MobclickAgent.updateOnlineConfig(this);

	}
}
