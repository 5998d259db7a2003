/*
 * An OrmLite row for a student with a generated id and the string columns cfid, jid, uid, rename,
 * status, note, sid, usertype, email, ssjg and pid. Every column, including id, has a setter and
 * none has a getter, so only OrmLite reads the values back.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbUserModel implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 3787459155863482163L;
	/**
	 * 学生
	 */

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String cfid;
	@DatabaseField
	private String jid;
	@DatabaseField
	private String uid;
	@DatabaseField
	private String rename;
	@DatabaseField
	private String status;
	@DatabaseField
	private String note;
	@DatabaseField
	private String sid;
	@DatabaseField
	private String usertype;
	@DatabaseField
	private String email;
	@DatabaseField
	private String ssjg;
	@DatabaseField
	private String pid;

	public void setId(int id) {
		this.id = id;
	}

	public void setCfid(String cfid) {
		this.cfid = cfid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRename(String rename) {
		this.rename = rename;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSsjg(String ssjg) {
		this.ssjg = ssjg;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
