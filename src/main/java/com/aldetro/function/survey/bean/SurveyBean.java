/*
 * Holds one page of the survey list response: status plus rows with an id, a name and start and
 * end times in seconds, all as strings. SkipWebView.skipSurvey takes an id to open the page for
 * joining a survey.
 */
package com.aldetro.function.survey.bean;

import com.aldetro.base.bean.BaseBean;

import java.util.List;

/**
 * 调查列表接口返回：状态（"1" 为成功）和本页数据。
 */
public class SurveyBean extends BaseBean {

	private String status;
	/**
	 * Null until it is set; callers must check for null as well as for an empty list.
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
		/** 调查id */
		private String id;
		/** 调查名称 */
		private String names;
		/** 开始时间（秒） */
		private String btime;
		/** 结束时间（秒） */
		private String etime;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNames() {
			return names;
		}

		public void setNames(String names) {
			this.names = names;
		}

		public String getBtime() {
			return btime;
		}

		public void setBtime(String btime) {
			this.btime = btime;
		}

		public String getEtime() {
			return etime;
		}

		public void setEtime(String etime) {
			this.etime = etime;
		}
	}
}
