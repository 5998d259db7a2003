/*
 * Holds one page of the question list response: status, message and rows. Each row describes a
 * question: id, asker's avatar and name, text, creation time in seconds, course type and answer
 * count. All values are strings. SkipWebView.skipQues takes an id and a type to open a question's
 * detail page.
 */
package com.aldetro.function.quest.bean;

import com.aldetro.base.bean.BaseBean;

import java.util.List;

/**
 * 问答列表接口返回：状态（"1" 为成功）、提示信息和本页数据。
 */
public class QuesBean extends BaseBean {

	private String status;
	private String message;
	/**
	 * Null until it is set; check for null before iterating, separately from checking for an empty
	 * list.
	 */
	private List<ListBean> list;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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
		/** 问题id */
		private String id;
		/** 提问者头像 */
		private String faceimg;
		/** 提问者 */
		private String uname;
		/** 问题内容 */
		private String comment;
		/** 提问时间（秒） */
		private String ctime;
		/** 所属课程 */
		private String type;
		/** 回答数 */
		private String count;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFaceimg() {
			return faceimg;
		}

		public void setFaceimg(String faceimg) {
			this.faceimg = faceimg;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}
}
