/*
 * Serializable logged-in account, either enterprise or personal, that carries profile fields, the
 * login result code and the account's vehicles. The tests read it from the "user" extra passed
 * between screens. The server's version and update address are public fields that are set
 * directly, and several profile fields have setters but no getter.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 登陆用户（企业或个人）及其车辆
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String userName;
	private String password;
	// 登陆结果：1 为成功
	private String privilegr;
	private String authlevel;
	private String authbIt;
	private String coname;
	private String phone;
	private String addr;
	private String email;
	/**
	 * setVechile stores the list it is given by reference, and getVechile returns that same list.
	 */
	private List<Vechile> vechile;
	// 服务器上的版本号和更新地址
	public String version;
	public String updateurl;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPrivilegr() {
		return privilegr;
	}

	public void setPrivilegr(String privilegr) {
		this.privilegr = privilegr;
	}

	public void setAuthlevel(String authlevel) {
		this.authlevel = authlevel;
	}

	public void setAuthbIt(String authbIt) {
		this.authbIt = authbIt;
	}

	public void setConame(String coname) {
		this.coname = coname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<Vechile> getVechile() {
		return vechile;
	}

	public void setVechile(List<Vechile> vechile) {
		this.vechile = vechile;
	}
}
