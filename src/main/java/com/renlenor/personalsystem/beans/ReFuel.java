/*
 * Serializable record of one refuelling: a time in milliseconds and the amount added, both held as
 * strings.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;

/**
 * 一次加油
 */
public class ReFuel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String t;// 时间（毫秒）
	private String r;// 加油量

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}
}
