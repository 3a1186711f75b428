/*
 * Serializable record of one suspected fuel theft: a time in milliseconds and the amount taken,
 * both held as strings.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;

/**
 * 一次疑似偷油
 */
public class ImPrFule implements Serializable {
	private static final long serialVersionUID = 1L;
	private String t;// 时间（毫秒）
	private String i;// 偷油量

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}
}
