// Stand-in for the AMap search SDK (not served): reverse geocoding from the point itself.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
