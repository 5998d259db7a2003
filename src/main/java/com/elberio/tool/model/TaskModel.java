/*
 * Carries one task as a serializable bean: integer ids, title and text fields, four integer state
 * fields, a checked flag, a string count and an integer etime. The field initializers mean a
 * freshly built task has all four states at 0, is unchecked and has stunum "0".
 */
package com.elberio.tool.model;

import java.io.Serializable;

public class TaskModel implements Serializable {
	/**
	 * Fixed at 1L, so serialized tasks are matched by this id and not by a value computed from the
	 * field list.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int cid;
	private int rid;
	private String cdetailtitle;
	private String bewrite;
	private String lx;
	/**
	 * All four states start at 0, so a new task reports 0 for each until a setter changes it.
	 */
	private int taskstate = 0;
	private int selfstate = 0;
	private int mutualstate = 0;
	private int teacherstate = 0;
	/**
	 * Starts false and is read through isChecked rather than a get-prefixed getter.
	 */
	private boolean checked = false;
	/**
	 * Stored as a String with default "0", so callers that need a number must parse it; if null is
	 * set here, toString prints "null".
	 */
	private String stunum = "0";
	private String dataid;
	/**
	 * Unlike the fields above it has no initializer, so it starts at the int default of 0.
	 */
	private int etime;
	
	public int getEtime() {
		return etime;
	}
	
	public void setEtime(int etime) {
		this.etime = etime;
	}
	
	public String getStunum() {
		return stunum;
	}
	
	public void setStunum(String stunum) {
		this.stunum = stunum;
	}
	
	public String getDataid() {
		return dataid;
	}
	
	public void setDataid(String dataid) {
		this.dataid = dataid;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getCid() {
		return cid;
	}
	
	public void setCid(int cid) {
		this.cid = cid;
	}
	
	public int getRid() {
		return rid;
	}
	
	public void setRid(int rid) {
		this.rid = rid;
	}
	
	public String getCdetailtitle() {
		return cdetailtitle;
	}
	
	public void setCdetailtitle(String cdetailtitle) {
		this.cdetailtitle = cdetailtitle;
	}
	
	public String getBewrite() {
		return bewrite;
	}
	
	public void setBewrite(String bewrite) {
		this.bewrite = bewrite;
	}
	
	public String getLx() {
		return lx;
	}
	
	public void setLx(String lx) {
		this.lx = lx;
	}
	
	public int getTaskstate() {
		return taskstate;
	}
	
	public void setTaskstate(int taskstate) {
		this.taskstate = taskstate;
	}
	
	public int getSelfstate() {
		return selfstate;
	}
	
	public void setSelfstate(int selfstate) {
		this.selfstate = selfstate;
	}
	
	public int getMutualstate() {
		return mutualstate;
	}
	
	public void setMutualstate(int mutualstate) {
		this.mutualstate = mutualstate;
	}
	
	public int getTeacherstate() {
		return teacherstate;
	}
	
	public void setTeacherstate(int teacherstate) {
		this.teacherstate = teacherstate;
	}

	@Override
	public String toString() {
		// Lists the fields up to dataid; etime is not printed.
		return "TaskModel [id=" + id + ", cid=" + cid + ", rid=" + rid
				+ ", cdetailtitle=" + cdetailtitle + ", bewrite=" + bewrite
				+ ", lx=" + lx + ", taskstate=" + taskstate + ", selfstate="
				+ selfstate + ", mutualstate=" + mutualstate
				+ ", teacherstate=" + teacherstate + ", checked=" + checked
				+ ", stunum=" + stunum + ", dataid=" + dataid + "]";
	}
}
