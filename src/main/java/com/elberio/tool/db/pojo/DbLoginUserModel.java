/*
 * An OrmLite row for a login user: a generated id plus string columns cfid, userenname, password,
 * lx, last, remepass and ssjg. Every column has a getter and setter except ssjg, which can only be
 * set.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbLoginUserModel implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 222681842206352464L;
	/**
	 * 登录用户
	 */

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String cfid;
	@DatabaseField
	private String userenname;
	@DatabaseField
	private String password;
	@DatabaseField
	private String lx;
	@DatabaseField
	private String last;
	@DatabaseField
	private String remepass;
	@DatabaseField
	private String ssjg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCfid() {
		return cfid;
	}

	public void setCfid(String cfid) {
		this.cfid = cfid;
	}

	public String getUserenname() {
		return userenname;
	}

	public void setUserenname(String userenname) {
		this.userenname = userenname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getRemepass() {
		return remepass;
	}

	public void setRemepass(String remepass) {
		this.remepass = remepass;
	}

	public void setSsjg(String ssjg) {
		this.ssjg = ssjg;
	}
}
