// Stand-in for the Baidu map SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Returns the point it was given: the stand-in map has no datum of its own to shift to. */
public class CoordinateConverter {
	public enum CoordType { GPS }

	private LatLng point;

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng point) {
		this.point = point;
		return this;
	}

	public LatLng convert() {
		return point;
	}
}
