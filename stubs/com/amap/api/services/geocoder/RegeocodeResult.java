// Stand-in for the AMap search SDK (not served): reverse geocoding from the point itself.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeQuery query;
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}
}
