/*
 * Maps one scoring item row for ORMLite, with a database-generated id and three float score
 * columns. pid is a String here but an int in DbCourseModel and DbScoringrecordModel, so code that
 * joins on it must convert.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbScoringitemModel implements Serializable {

	/**
	 * Fixed serialization id, so Java serialization does not compute one from the class shape.
	 */
	private static final long serialVersionUID = -6981368133924561427L;

	/**
	 * 任务评分项
	 */

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String cfid;
	@DatabaseField
	private String vid;
	/**
	 * fallscore, resscore and score are float columns, and each reads 0.0 until set.
	 */
	@DatabaseField
	private float fallscore;
	@DatabaseField
	private String names;
	@DatabaseField
	private String updtime;
	@DatabaseField
	private String pid;
	@DatabaseField
	private float resscore;
	/**
	 * A plain String with no default, so it stays null until a setter or a loaded row fills it.
	 */
	@DatabaseField
	private String scorestate;
	@DatabaseField
	private String ssjg;
	@DatabaseField
	private float score;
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

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getUpdtime() {
		return updtime;
	}

	public void setUpdtime(String updtime) {
		this.updtime = updtime;
	}

	public float getResscore() {
		return resscore;
	}

	public void setResscore(float resscore) {
		this.resscore = resscore;
	}

	public float getFallscore() {
		return fallscore;
	}

	public void setFallscore(float fallscore) {
		this.fallscore = fallscore;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getScorestate() {
		return scorestate;
	}

	public void setScorestate(String scorestate) {
		this.scorestate = scorestate;
	}
	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
	@Override
	public String toString() {
		// Fields print in a different order from their declaration. cfid runs into vid, and
		// scorestate into ssjg, with no separator, so cfid "7" and vid "3" print as cfid=73.
		return "DbScoringitemModel [id=" + id + ", cfid=" + cfid +""+ vid + ", names="
				+ names + ", updtime=" + updtime + ", score=" + score
				+ ", resscore=" + resscore + ", fallscore=" + fallscore
				+ ", pid=" + pid + ", scorestate="+ scorestate+""+ssjg+"]";
	}

}
