// Stand-in for the Baidu location SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.location;

public class LocationClientOption {
	private String addrType;
	private String coorType;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
