/*
 * Maps one task row for ORMLite, with a generated id, int cid and rid columns, String text columns
 * and four int state columns. Getters and setters check nothing, so callers own the meaning of the
 * state numbers.
 */
package com.elberio.tool.db.pojo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbTaskModel implements Serializable {

	/**
	 * Fixed serialization id, so Java serialization does not compute one from the class shape.
	 */
	private static final long serialVersionUID = -3155788840629374199L;
	/**
	 * 我的任务
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * cid and rid are int columns, while cfid and dataid are Strings, so lookups must use the
	 * matching type.
	 */
	@DatabaseField
	private int cid;
	@DatabaseField
	private String cfid;
	@DatabaseField
	private String dataid;
	@DatabaseField
	private int rid;
	@DatabaseField
	private String cdetailtitle;
	@DatabaseField
	private String bewrite;
	@DatabaseField
	private String lx;
	/**
	 * taskstate, selfstate, mutualstate and teacherstate all start at 0 on new objects; loaded
	 * rows overwrite them with the stored values.
	 */
	@DatabaseField
	private int taskstate=0;
	@DatabaseField
	private int selfstate = 0;
	@DatabaseField
	private int mutualstate = 0;
	@DatabaseField
	private int teacherstate=0;
	@DatabaseField
	private String ssjg;
	public String getSsjg() {
		return ssjg;
	}

	public void setSsjg(String ssjg) {
		this.ssjg = ssjg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public String getCdetailtitle() {
		return cdetailtitle;
	}

	public void setCdetailtitle(String cdetailtitle) {
		this.cdetailtitle = cdetailtitle;
	}

	public String getBewrite() {
		return bewrite;
	}

	public void setBewrite(String bewrite) {
		this.bewrite = bewrite;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public int getTaskstate() {
		return taskstate;
	}

	public void setTaskstate(int taskstate) {
		this.taskstate = taskstate;
	}

	public int getSelfstate() {
		return selfstate;
	}

	public void setSelfstate(int selfstate) {
		this.selfstate = selfstate;
	}

	public int getMutualstate() {
		return mutualstate;
	}

	public void setMutualstate(int mutualstate) {
		this.mutualstate = mutualstate;
	}

	public int getTeacherstate() {
		return teacherstate;
	}

	public void setTeacherstate(int teacherstate) {
		this.teacherstate = teacherstate;
	}

	public String getCfid() {
		return cfid;
	}

	public void setCfid(String cfid) {
		this.cfid = cfid;
	}

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	@Override
	public String toString() {
		// cfid, cid and rid are joined with no separator, as are bewrite with lx and dataid with
		// ssjg. For example, cfid "a", cid 3 and rid 12 print as cfid=a312, the same as cid 31
		// with rid 2.
		return "DbTaskModel [id=" + id + ", cfid=" + cfid +""+ cid +""+ rid
				+ ", cdetailtitle=" + cdetailtitle + ", bewrite=" + bewrite +""+ lx
				+ ", taskstate=" + taskstate + ", selfstate=" + selfstate
				+ ", mutualstate=" + mutualstate + ", teacherstate="
				+ teacherstate + ", dataid=" + dataid +""+ ssjg+ "]";
	}

}
