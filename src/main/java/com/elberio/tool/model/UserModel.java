/*
 * Serializable student record made of string fields. Only id, rename, status and usertype have
 * setters. No constructor sets the other fields and they have only getters, so in this class they
 * stay null unless filled by other means.
 */
package com.elberio.tool.model;

import java.io.Serializable;

/**
 * 学生（usertype 默认 "0"：可选）
 */
public class UserModel implements Serializable {
	private static final long serialVersionUID = -1690357318240531473L;
	private String id;
	private String pid;
	private String jid;
	private String uid;
	private String rename;
	private String sid;
	private String status;
	private String note;
	private String email;
	private String usertype="0";
	/**
	 * usertypes is separate from usertype and has no default, so getUsertypes returns null until
	 * it is set.
	 */
	private String usertypes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public String getJid() {
		return jid;
	}

	public String getUid() {
		return uid;
	}

	public String getRename() {
		return rename;
	}

	public void setRename(String rename) {
		this.rename = rename;
	}

	public String getSid() {
		return sid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNote() {
		return note;
	}

	public String getEmail() {
		return email;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUsertypes() {
		return usertypes;
	}
}
