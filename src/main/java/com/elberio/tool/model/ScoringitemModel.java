/*
 * Holds one scoring record as a serializable bean: string identifiers and text, three primitive
 * float scores and a boxed points value, with a toString that prints every field.
 */
package com.elberio.tool.model;

import java.io.Serializable;

public class ScoringitemModel implements Serializable {
	/**
	 * Fixed, so the serialized form is matched by this id instead of one computed from the class
	 * shape, which would change whenever a field is added or removed.
	 */
	private static final long serialVersionUID = -6771353330951035497L;
	
	private String id;
	private String cfid;
	private String vid;
	private String names;
	/**
	 * Kept as a String; no parsing or format check happens here.
	 */
	private String updtime;
	/**
	 * Primitive floats default to 0.0 and cannot be null, so an unset score reads the same as a
	 * real zero.
	 */
	private float resscore;
	private float score;
	private float fallscore;
	private String pid;
	private String scorestate;
	
	/**
	 * Boxed unlike the other scores, so null can mark "no points" apart from 0.0; unboxing it into
	 * a float while it is null throws a NullPointerException.
	 */
	private Float points;
	
	public String getCfid() {
		return cfid;
	}
	
	public void setCfid(String cfid) {
		this.cfid = cfid;
	}
	
	public Float getPoints() {
		return points;
	}
	
	public void setPoints(Float points) {
		this.points = points;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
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
		// Appends every field, printing null ones as the text "null".
		return "ScoringitemModel [id=" + id + ", cfid=" + cfid + ", vid="
				+ vid + ", names=" + names + ", updtime=" + updtime
				+ ", resscore=" + resscore + ", score=" + score
				+ ", fallscore=" + fallscore + ", pid=" + pid + ", scorestate="
				+ scorestate + ", points=" + points + "]";
	}
}
