/*
 * Serializable record of one day's fuel use: a mileage, a time in milliseconds and an amount of
 * fuel, all held as strings.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;

/**
 * 一天的油耗
 */
public class Fuel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String m;// 里程
	private String t;// 时间（毫秒）
	private String o;// 油耗

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getO() {
		return o;
	}

	public void setO(String o) {
		this.o = o;
	}
}
