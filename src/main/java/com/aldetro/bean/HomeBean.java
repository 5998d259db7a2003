/*
 * Holds the home-page profile response: a status string plus a nested JsonEntity with the
 * student's name, class, ids, study time, course count and type. Every value is a string and moves
 * only through plain getters and setters, with no checking or conversion, so callers compare or
 * parse them themselves.
 */
package com.aldetro.bean;

import com.aldetro.base.bean.BaseBean;

/**
 * 首页个人信息接口返回：状态（"1" 为成功）和学生信息。
 */
public class HomeBean extends BaseBean {

	private String status;
	/**
	 * Null until it is set, so callers should check the status and null before reading student
	 * fields.
	 */
	private JsonEntity json;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public JsonEntity getJson() {
		return json;
	}

	public void setJson(JsonEntity json) {
		this.json = json;
	}

	/**
	 * 学生信息：姓名、班级、班级id、学习计划id、学习时长、课程数、类型（"1" 可授课，"0" 不可）
	 */
	public static class JsonEntity extends BaseBean {
		private String username;
		private String classname;
		private String classid;
		/**
		 * Kept separate from classid as its own string; nothing here splits it or relates the two.
		 */
		private String classids;
		private String time;
		/**
		 * A numeric string; it must be parsed before any arithmetic or comparison.
		 */
		private String coursenumber;
		/**
		 * Held as text, so checks compare strings such as "1" and "0", not numbers.
		 */
		private String type;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getClassname() {
			return classname;
		}

		public void setClassname(String classname) {
			this.classname = classname;
		}

		public String getClassid() {
			return classid;
		}

		public void setClassid(String classid) {
			this.classid = classid;
		}

		public String getClassids() {
			return classids;
		}

		public void setClassids(String classids) {
			this.classids = classids;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getCoursenumber() {
			return coursenumber;
		}

		public void setCoursenumber(String coursenumber) {
			this.coursenumber = coursenumber;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
