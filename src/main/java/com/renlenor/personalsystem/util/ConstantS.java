package com.renlenor.personalsystem.util;

/**
 * "config" 中地图设置的键
 */
public class ConstantS {
	// 卫星地图
	public static final String satellite_map = "satellite_map";
	// 实时路况
	public static final String road_status = "road_status";
}
