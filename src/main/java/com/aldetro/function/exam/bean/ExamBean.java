/*
 * Holds one page of the exam list response: a status string and a list of rows. Each row carries
 * two ids, a name, a time limit, and start and end times in seconds, all as strings.
 * SkipWebView.skipExam takes an examid and an id and appends both to the exam page path.
 */
package com.aldetro.function.exam.bean;

import com.aldetro.base.bean.BaseBean;

import java.util.List;

/**
 * 考试列表接口返回：状态（"1" 为成功）和本页数据。
 */
public class ExamBean extends BaseBean {

	private String status;
	/**
	 * Null until it is set, so an absent list must be handled apart from an empty page.
	 */
	private List<ListBean> list;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	/**
	 * 一行数据
	 */
	public static class ListBean extends BaseBean {
		/** id */
		private String id;
		/** 考试id */
		private String examid;
		/** 考试名称 */
		private String name;
		/** 限时 */
		private String timeLimit;
		/** 开始时间（秒） */
		private String stime;
		/** 结束时间（秒） */
		private String etime;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getExamid() {
			return examid;
		}

		public void setExamid(String examid) {
			this.examid = examid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTimeLimit() {
			return timeLimit;
		}

		public void setTimeLimit(String timeLimit) {
			this.timeLimit = timeLimit;
		}

		public String getStime() {
			return stime;
		}

		public void setStime(String stime) {
			this.stime = stime;
		}

		public String getEtime() {
			return etime;
		}

		public void setEtime(String etime) {
			this.etime = etime;
		}
	}
}
