// Stand-in for the Baidu map SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
