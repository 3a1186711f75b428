// Stand-in for the Baidu map SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.mapapi.map;

/** An icon, kept as the resource it came from. */
public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
