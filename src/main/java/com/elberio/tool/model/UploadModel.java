/*
 * Upload result holding a task id and a status string zt. Both fields have only getters and start
 * as null.
 */
package com.elberio.tool.model;

import java.io.Serializable;

/**
 * 上传结果：id 任务编号，zt "200" 为成功
 */
public class UploadModel implements Serializable {
	private static final long serialVersionUID = 6080235297315836507L;
	private String id;
	private String zt;

	public String getId() {
		return id;
	}

	public String getZt() {
		return zt;
	}
}
