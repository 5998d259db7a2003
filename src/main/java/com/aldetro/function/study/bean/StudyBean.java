/*
 * Holds one page of the study course list response: status plus rows for each planned course, with
 * plan and course ids, names, cover image, start and end times in seconds, and progress. All
 * values are strings. SkipWebView.skipStudy takes a planid, a courseid and a type, which it
 * appends to the course page path.
 */
package com.aldetro.function.study.bean;

import com.aldetro.base.bean.BaseBean;

import java.util.List;

/**
 * 学习课程列表接口返回：状态（"1" 为成功）和本页数据。
 */
public class StudyBean extends BaseBean {

	private String status;
	/**
	 * Null until it is set, so an absent page must be handled apart from an empty one.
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
		/** 学习计划id */
		private String planid;
		/** 课程id */
		private String courseid;
		/** 课程名称 */
		private String coursename;
		/** 封面图片 */
		private String coverimages;
		/** 学习计划名称 */
		private String name;
		/** 开始时间（秒） */
		private String btime;
		/** 结束时间（秒） */
		private String etime;
		/** 学习进度（百分数） */
		private String cjd;

		/**
		 * Pairs with courseid; SkipWebView.skipStudy needs both to open one course.
		 */
		public String getPlanid() {
			return planid;
		}

		public void setPlanid(String planid) {
			this.planid = planid;
		}

		public String getCourseid() {
			return courseid;
		}

		public void setCourseid(String courseid) {
			this.courseid = courseid;
		}

		public String getCoursename() {
			return coursename;
		}

		public void setCoursename(String coursename) {
			this.coursename = coursename;
		}

		public String getCoverimages() {
			return coverimages;
		}

		public void setCoverimages(String coverimages) {
			this.coverimages = coverimages;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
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

		public String getCjd() {
			return cjd;
		}

		public void setCjd(String cjd) {
			this.cjd = cjd;
		}
	}
}
