package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location result (the location service is not rebuilt): a type only.
 */
public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
