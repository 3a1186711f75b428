/*
 * Serializable bean holding a single int field it with its getter and setter.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;

public class GPSAD implements Serializable {
	/**
	 * 版本信息
	 */
	private static final long serialVersionUID = 1L;
	private int it;

	public int getIt() {
		return it;
	}

	public void setIt(int it) {
		this.it = it;
	}
	
}
