/*
 * Serializable point on a historical track. Unlike GPS, speed is an int and mileage a float, while
 * time and position stay strings. Only time, longitude and latitude have getters, so the other
 * fields can be set but not read back from this class.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 历史轨迹中的一个点
 */
public class HistoricalTrajectoryGPS implements Serializable {
	private static final long serialVersionUID = 1L;
	private int av;// 1 已定位
	private String stime;// GPS时间
	private String lng;// 经度
	private String lat;// 纬度
	private int s;// 速度
	private String d;// 方向
	private float m;// 里程
	private String st;
	private String a;
	private String xod;
	private String xoe;
	/**
	 * Holds the exact list passed to setGpsads, not a copy of it.
	 */
	private List<GPSAD> gpsads;

	public void setAv(int av) {
		this.av = av;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setS(int s) {
		this.s = s;
	}

	public void setD(String d) {
		this.d = d;
	}

	public void setM(float m) {
		this.m = m;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setXod(String xod) {
		this.xod = xod;
	}

	public void setXoe(String xoe) {
		this.xoe = xoe;
	}

	public void setGpsads(List<GPSAD> gpsads) {
		this.gpsads = gpsads;
	}
}
