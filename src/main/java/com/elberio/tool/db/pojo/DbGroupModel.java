/*
 * An OrmLite row for a user group: a generated id plus string columns for group id, school name,
 * network server and ssjg, each with a getter and setter.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbGroupModel implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1820801989368220983L;
	/**
	 * 用户组
	 */

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String groupid;
	@DatabaseField
	private String schoolname;
	@DatabaseField
	private String networkserver;
	@DatabaseField
	private String ssjg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getNetworkserver() {
		return networkserver;
	}

	public void setNetworkserver(String networkserver) {
		this.networkserver = networkserver;
	}

	public String getSsjg() {
		return ssjg;
	}

	public void setSsjg(String ssjg) {
		this.ssjg = ssjg;
	}
}
