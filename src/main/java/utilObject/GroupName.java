/*
 * Discussion group tab with its name, a selection flag and a read flag.
 */
package utilObject;

/**
 * 分组讨论标签
 */
public class GroupName {
	public String name;
	public boolean Selected = false;
	public boolean isReadMsg = false;
}
