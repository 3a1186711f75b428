/*
 * Serializable record of one day's mileage in kilometres and its date, both held as strings.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;

/**
 * 一天的里程
 */
public class Mileage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String m;// 里程（公里）
	private String t;// 日期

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
}
