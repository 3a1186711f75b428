/*
 * Serializable reply to a real-time location query: an integer result, a length value and the list
 * of GPS records. The length value can be set here but not read back.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 实时定位的回复
 */
public class GPSData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int result;
	private String len;
	private List<GPS> listGps;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setLen(String len) {
		this.len = len;
	}

	public List<GPS> getListGps() {
		return listGps;
	}

	public void setListGps(List<GPS> listGps) {
		this.listGps = listGps;
	}
}
