/*
 * Serializable record of ten string fields describing a vehicle and its owner. It is filled either
 * through the setters or through the eight-argument constructor. The static getSerialversionuid
 * returns the fixed serialization version.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;

public class Vechile implements Serializable{
	/**
	 * 车辆
	 */
	private static final long serialVersionUID = 1L;
	private String lucense;
	private String teuid;
	private String tetype;
	private String tetel;
	private String owner;
	private String ownerTel;
	private String ownerAddr;
	private String remark;
	private String pwd;
	private String dqrq;

	public String getLucense() {
		return lucense;
	}

	public void setLucense(String lucense) {
		this.lucense = lucense;
	}

	public String getTeuid() {
		return teuid;
	}

	public void setTeuid(String teuid) {
		this.teuid = teuid;
	}

	public String getTetype() {
		return tetype;
	}

	public void setTetype(String tetype) {
		this.tetype = tetype;
	}

	public String getTetel() {
		return tetel;
	}

	public void setTetel(String tetel) {
		this.tetel = tetel;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwnerTel() {
		return ownerTel;
	}

	public void setOwnerTel(String ownerTel) {
		this.ownerTel = ownerTel;
	}

	public String getOwnerAddr() {
		return ownerAddr;
	}

	public void setOwnerAddr(String ownerAddr) {
		this.ownerAddr = ownerAddr;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPwd() {
		return pwd;
	}

	/**
	 * The parameter name is capitalized, which is why this assignment needs no this prefix, as
	 * does setDqrq.
	 */
	public void setPwd(String Pwd) {
		pwd = Pwd;
	}

	public String getDqrq() {
		return dqrq;
	}

	public void setDqrq(String Dqrq) {
		dqrq = Dqrq;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Leaves every field null, so callers populate the object through the setters.
	 */
	public Vechile() {
	}

	/**
	 * Sets eight of the fields; pwd and dqrq stay null and can only be filled afterwards through
	 * setPwd and setDqrq.
	 */
	public Vechile(String lucense, String teuid, String tetype, String tetel,
			String owner, String ownerTel, String ownerAddr, String remark) {
		super();
		this.lucense = lucense;
		this.teuid = teuid;
		this.tetype = tetype;
		this.tetel = tetel;
		this.owner = owner;
		this.ownerTel = ownerTel;
		this.ownerAddr = ownerAddr;
		this.remark = remark;
	}

}
