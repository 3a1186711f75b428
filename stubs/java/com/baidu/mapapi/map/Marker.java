// Stand-in for the Baidu map SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;

	Marker(BaiduMap map, LatLng position) {
		super(map);
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
