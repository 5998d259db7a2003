/*
 * Maps one weight row for ORMLite, with a generated id, String cfid and vid, and int teacher,
 * oneself and student columns. Unlike the other models here it does not implement Serializable, so
 * it cannot be passed as a Serializable extra.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

public class DbWeightModel {

	/**
	 * 权重
	 */

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String cfid;
	@DatabaseField
	private String vid;
	/**
	 * teacher, oneself and student are ints and read 0 until set.
	 */
	@DatabaseField
	private int teacher;
	@DatabaseField
	private int oneself;
	@DatabaseField
	private int student;
	@DatabaseField
	private String ssjg;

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

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public int getTeacher() {
		return teacher;
	}

	public void setTeacher(int teacher) {
		this.teacher = teacher;
	}

	public int getOneself() {
		return oneself;
	}

	public void setOneself(int oneself) {
		this.oneself = oneself;
	}

	public int getStudent() {
		return student;
	}

	public void setStudent(int student) {
		this.student = student;
	}

	@Override
	public String toString() {
		// cfid runs into vid, and student into ssjg, so vid "2" after cfid "9" prints cfid=92.
		return "DbWeightModel [id=" + id + ", cfid=" + cfid +""+ vid
				+ ", teacher=" + teacher + ", oneself=" + oneself
				+ ", student=" + student +""+ ssjg+ "]";
	}

}
