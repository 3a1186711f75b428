/*
 * Serializable record of one vehicle GPS report: plate and unit id, a fix flag, time, position,
 * speed, direction, mileage, altitude, satellite count, state, and a list of GPSAD entries. Every
 * value is stored as a string except av, which is an int. Several fields have setters but no
 * getter, so this class lets them be written but not read back.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆的一条GPS记录（定位、报警）
 */
public class GPS implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;// 车牌
	private String teuid;
	private int av;// 1 已定位
	private String stime;// GPS时间
	private String lng;// 经度
	private String lat;// 纬度
	private String s;// 速度
	private String d;// 方向
	private String m;// 里程
	private String alt;// 海拔
	private String star;// 卫星数
	private String st;// 状态或报警
	private String a;
	private String xod;
	private String xoe;
	private String acc;
	/**
	 * Holds the exact list passed to setListGpsads, not a copy of it.
	 */
	private List<GPSAD> listGpsads;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTeuid(String teuid) {
		this.teuid = teuid;
	}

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

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getSt() {
		return st;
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

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public void setListGpsads(List<GPSAD> listGpsads) {
		this.listGpsads = listGpsads;
	}
}
