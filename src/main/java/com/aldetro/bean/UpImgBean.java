/*
 * Holds a file upload result: return code and message, plus the uploaded file's URL, size,
 * extension and name. Getters and setters pass values straight through without checks.
 */
package com.aldetro.bean;

import com.aldetro.base.bean.BaseBean;

public class UpImgBean extends BaseBean {

	/**
	 * 错误返回码
	 */
	private int retcode;
	/**
	 * 错误返回信息
	 */
	private String retmsg;
	/**
	 * 文件上传后的url
	 */
	private String fileurl;
	/**
	 * 文件大小
	 */
	private int size;
	/**
	 * 文件扩展名
	 */
	private String extension;
	/**
	 * 文件名
	 */
	private String filename;
	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}
	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}
	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public int getRetcode() {
		return retcode;
	}
	public String getRetmsg() {
		return retmsg;
	}
	public String getFileurl() {
		return fileurl;
	}
	public int getSize() {
		return size;
	}
	public String getExtension() {
		return extension;
	}
	public String getFilename() {
		return filename;
	}
	/**
	 * Prints all six fields; unset strings show as null and unset ints as 0.
	 */
	@Override
	public String toString() {
		return "UpImgBean{retcode=" + retcode + ", retmsg='" + retmsg
				+ "', fileurl='" + fileurl + "', size=" + size + ", extension='"
				+ extension + "', filename='" + filename + "'}";
	}
	
	
	
}
