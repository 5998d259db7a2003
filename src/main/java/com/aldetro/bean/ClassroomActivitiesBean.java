/*
 * Holds one classroom activity as string fields; getTypeL turns the type string into an int for
 * callers that branch on it.
 */
package com.aldetro.bean;

import com.aldetro.base.bean.BaseBean;

/**
 * 课堂活动：地址、名称、id、时间和类型（1 测验，2 讨论，3 现场，4 作业，5 调查）。
 */
public class ClassroomActivitiesBean extends BaseBean {

	private String url;
	private String name;
	private String id;
	private String time;
	/**
	 * There is no getter for the raw string; it is read only through getTypeL.
	 */
	private String type;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 类型的整数值，不是数字时为 0
	 */
	public int getTypeL() {
		// A null type throws at trim and a non-number throws at parseInt, and both fall to the
		// catch. For example " 3 " gives 3, while "abc" or null gives 0.
		try {
			return Integer.parseInt(type.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
