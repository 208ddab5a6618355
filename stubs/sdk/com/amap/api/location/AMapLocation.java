/*
 * Stand-in for the AMap location SDK 1.x (com.amap.api.location), which no registry serves: a fix
 * from android.location.LocationManager, wrapped with the SDK's error object (always "no error").
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocException getAMapException() {
		return new AMapLocException();
	}
}
