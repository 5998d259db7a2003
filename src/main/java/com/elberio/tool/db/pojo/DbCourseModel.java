/*
 * Maps one row of the course table for ORMLite: each annotated field is a column. The id is
 * generated, so the database assigns it on insert. Getters and setters check nothing.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbCourseModel implements Serializable {

	/**
	 * Fixed, so Java serialization does not derive an id from the class shape.
	 */
	private static final long serialVersionUID = 5804306413309300601L;
	/**
	 * 考试课程
	 */

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String cfid;
	@DatabaseField
	private String coursename;
	@DatabaseField
	private String courseinfo;
	/**
	 * Starts at 0 on newly built objects; a row read back replaces it with the stored value.
	 */
	@DatabaseField
	private int coursestate=0;
	@DatabaseField
	private String ssjg;
	@DatabaseField
	private int pid;

	public String getSsjg() {
		return ssjg;
	}

	public void setSsjg(String ssjg) {
		this.ssjg = ssjg;
	}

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

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getCourseinfo() {
		return courseinfo;
	}

	public void setCourseinfo(String courseinfo) {
		this.courseinfo = courseinfo;
	}

	public int getCoursestate() {
		return coursestate;
	}

	public void setCoursestate(int coursestate) {
		this.coursestate = coursestate;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	@Override
	public String toString() {
		// coursestate and ssjg print with no separator, so coursestate 2 and ssjg "A1" show as
		// coursestate=2A1.
		return "DbCourseModel [id=" + id + ", cfid=" + cfid + ", coursename="
				+ coursename + ", courseinfo=" + courseinfo + ", coursestate="
				+ coursestate +"" + ssjg+ ", pid=" + pid+"]";
	}

}
