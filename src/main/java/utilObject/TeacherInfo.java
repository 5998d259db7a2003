/*
 * Serializable record of a teacher machine: user name, IP, teacher, class, course, time and
 * channel number, all public.
 */
package utilObject;

import java.io.Serializable;

/**
 * 教师机信息
 */
public class TeacherInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String usrName;
	public String usrIp;
	public String teacherName;
	public String className;
	public String curricula;
	public String time;
	public int channelNumber;
}
