// Stand-in for the Baidu map SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

/** Keeps the application's host Geocoder, which the search and location stand-ins hand on to. */
public class SDKInitializer {
	private static Geocoder geocoder;

	public static void initialize(Context context) {
		geocoder = new Geocoder(context);
	}

	public static Geocoder getGeocoder() {
		return geocoder;
	}
}
