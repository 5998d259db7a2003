/*
 * Holds one user-task record as a serializable bean in which every field is a String, including
 * count and taskstate, so any arithmetic needs parsing by the caller. New instances start with lx
 * "1" and delstate "0"; every other field starts null.
 */
package com.elberio.tool.model;

import java.io.Serializable;

public class UserTaskModel implements Serializable {
	/**
	 * Fixed, so the serialized form is matched by this id rather than by a computed one.
	 */
	private static final long serialVersionUID = -4837237857185256210L;
	private String pk1;
	private String taskid;
	private String name;
	private String userid;
	private String cdate;
	private String taskstate;
	/**
	 * Text, not an int, so "10" and "010" are different values here.
	 */
	private String count;
	/**
	 * Defaults to "1" instead of null, so a record whose lx is never set still carries a value.
	 */
	private String lx="1";
	/**
	 * Stays "0" until setDelstate changes it.
	 */
	private String delstate="0";
	
	public String getPk1() {
		return pk1;
	}
	
	public void setPk1(String pk1) {
		this.pk1 = pk1;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getUserid() {
		return userid;
	}
	
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public String getCdate() {
		return cdate;
	}
	
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	
	public String getTaskstate() {
		return taskstate;
	}
	
	public void setTaskstate(String taskstate) {
		this.taskstate = taskstate;
	}
	
	public String getCount() {
		return count;
	}
	
	public void setCount(String count) {
		this.count = count;
	}
	
	public String getTaskid() {
		return taskid;
	}
	
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	
	public String getLx() {
		return lx;
	}
	
	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getDelstate() {
		return delstate;
	}

	public void setDelstate(String delstate) {
		this.delstate = delstate;
	}

	@Override
	public String toString() {
		// Prints all nine fields; unset ones appear as "null".
		return "UserTaskModel [pk1=" + pk1 + ", taskid=" + taskid + ", name="
				+ name + ", userid=" + userid + ", cdate=" + cdate
				+ ", taskstate=" + taskstate + ", count=" + count + ", lx="
				+ lx + ", delstate=" + delstate + "]";
	}
	
	
}
