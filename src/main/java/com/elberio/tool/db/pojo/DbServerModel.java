/*
 * An OrmLite row for a server: a generated id plus ip, port and ssjg, with port kept as a string.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbServerModel implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 4371257431375131704L;
	/**
	 * 服务器（IP、端口）
	 */

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String ip;
	@DatabaseField
	private String port;
	@DatabaseField
	private String ssjg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getSsjg() {
		return ssjg;
	}

	public void setSsjg(String ssjg) {
		this.ssjg = ssjg;
	}
}
