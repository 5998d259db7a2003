/*
 * Immutable course record. The constructor sets all five fields and only getters follow, so a
 * changed course needs a new object. Because it is Serializable with a fixed serialVersionUID,
 * changing the fields affects reading instances that were already serialized.
 */
package com.elberio.tool.model;

import java.io.Serializable;

/**
 * 课程
 */
public class CourseModel implements Serializable {
	private static final long serialVersionUID = 2903717843615360194L;
	private int id;
	private String coursename;
	private String courseinfo;
	private int coursestate;
	private int pid;

	public CourseModel(int id, String coursename, String courseinfo, int coursestate, int pid) {
		this.id = id;
		this.coursename = coursename;
		this.courseinfo = courseinfo;
		this.coursestate = coursestate;
		this.pid = pid;
	}

	public int getId() {
		return id;
	}

	public String getCoursename() {
		return coursename;
	}

	public String getCourseinfo() {
		return courseinfo;
	}

	public int getCoursestate() {
		return coursestate;
	}

	public int getPid() {
		return pid;
	}
}
