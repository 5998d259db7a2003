/*
 * Holds the login response: status, message, a user-info object and a list of institution entries.
 * Each level extends BaseBean and carries only string fields with getters and setters, so all
 * conversion and validation is left to callers.
 */
package com.aldetro.bean;

import com.aldetro.base.bean.BaseBean;

import java.util.List;

/**
 * 登录接口返回：状态（"1" 为成功）、提示信息、用户信息和所属机构列表。
 */
public class LoginBean extends BaseBean {

	private String status;
	private String message;
	private UserinfoEntity userinfo;
	/**
	 * Null until it is set, which is distinct from an empty list; callers must check for null
	 * before iterating or picking an entry.
	 */
	private List<JidarrEntity> jidarr;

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

	public UserinfoEntity getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserinfoEntity userinfo) {
		this.userinfo = userinfo;
	}

	public List<JidarrEntity> getJidarr() {
		return jidarr;
	}

	public void setJidarr(List<JidarrEntity> jidarr) {
		this.jidarr = jidarr;
	}

	/**
	 * 用户信息：用户id、用户名、头像
	 */
	public static class UserinfoEntity extends BaseBean {
		/**
		 * The uid string is passed along as is; nothing here trims or checks it.
		 */
		private String uid;
		private String uname;
		private String pic;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}
	}

	/**
	 * 机构：机构id、名称、分数
	 */
	public static class JidarrEntity extends BaseBean {
		private String jid;
		private String name;
		/**
		 * Kept as a string; it must be parsed before comparing, because text order differs from
		 * numeric order ("10" sorts before "9").
		 */
		private String score;

		public String getJid() {
			return jid;
		}

		public void setJid(String jid) {
			this.jid = jid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}
	}
}
