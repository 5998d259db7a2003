/*
 * An OrmLite row for a score record: a generated id plus the string columns pk1, taskid, type,
 * userid, username, cdate and ssjg. Only taskid, type and ssjg can be read back. pk1, userid,
 * username and cdate have setters only.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbTaskRecordModel implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 434098205243707435L;
	/**
	 * 评分记录（任务、学生、时间）
	 */

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String pk1;
	@DatabaseField
	private String taskid;
	@DatabaseField
	private String type;
	@DatabaseField
	private String userid;
	@DatabaseField
	private String username;
	@DatabaseField
	private String cdate;
	@DatabaseField
	private String ssjg;

	public void setPk1(String pk1) {
		this.pk1 = pk1;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public String getSsjg() {
		return ssjg;
	}

	public void setSsjg(String ssjg) {
		this.ssjg = ssjg;
	}
}
