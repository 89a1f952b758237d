// Stand-in for the AMap location SDK 1.x (not served): fixes at a position set for tests or runs.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String city;
	private final String address;
	private String district;

	AMapLocation(double lat, double lng, String city) {
		super("lbs");
		setLatitude(lat);
		setLongitude(lng);
		setTime(System.currentTimeMillis());
		this.city = city;
		address = city + String.format(java.util.Locale.US, "%.6f,%.6f", lat, lng);
		district = address;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
