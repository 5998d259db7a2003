/*
 * Serializable file-list entry with public fields. Its defaults mark it as a plain file that has
 * not failed to upload.
 */
package utilObject;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * 文件列表项
 */
public class FileAttdef implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 绝对路径 */
	public String F_PATH;
	public String F_NAME;
	/** 字节数 */
	public long F_SIZE;
	/** 图标 */
	public int F_ICON;
	/** 1 照片，2 文件夹，3 文件 */
	public int F_Mark = 3;
	public String F_time;
	public long lastModified;
	public boolean F_Selected = false;
	/** 进度 */
	public String Speeding;
	/** 0 上传失败 */
	public int fail = 1;
	/** 发送文件的教师 */
	public String teaName = "";
	/**
	 * transient, so the view is not serialized and is null after deserialization.
	 */
	public transient ImageView imageSel;
}
