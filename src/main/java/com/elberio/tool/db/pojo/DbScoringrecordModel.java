/*
 * Maps one scoring record row for ORMLite, with a generated id, a float score and an int pid.
 * Getters and setters pass values through unchanged.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbScoringrecordModel implements Serializable {

	/**
	 * Fixed serialization id, so Java serialization does not compute one from the class shape.
	 */
	private static final long serialVersionUID = 6265968165425318565L;
	/**
	 * 我的任务评分记录
	 */

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String cfid;
	@DatabaseField
	private String rid;
	@DatabaseField
	private String types;
	/**
	 * Stored as a float, so it reads 0.0 on a new object until set.
	 */
	@DatabaseField
	private float score;
	@DatabaseField
	private String uid;
	@DatabaseField
	private String uid2;
	@DatabaseField
	private String instime;
	@DatabaseField
	private String taskpk1;
	/**
	 * An int column here, unlike the String pid in DbScoringitemModel.
	 */
	@DatabaseField
	private int pid;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getTaskpk1() {
		return taskpk1;
	}

	public void setTaskpk1(String taskpk1) {
		this.taskpk1 = taskpk1;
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

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid2() {
		return uid2;
	}

	public void setUid2(String uid2) {
		this.uid2 = uid2;
	}

	public String getInstime() {
		return instime;
	}

	public void setInstime(String instime) {
		this.instime = instime;
	}

	@Override
	public String toString() {
		// cfid runs into rid, and instime into taskpk1, with no separator. For example, cfid "5"
		// and rid "12" print as cfid=512, which cannot be split back apart.
		return "DbScoringrecordModel [id=" + id + ", cfid=" + cfid +""+ rid
				+ ", types=" + types + ", score=" + score + ", uid=" + uid
				+ ", uid2=" + uid2 + ", instime=" + instime +""+ taskpk1 + ", pid=" + pid + "]";
	}

}
