/*
 * Fixed application constants: version and logo strings, a receiver class name, and millisecond
 * timings for polling, disconnect timeout and scanning.
 */
package com.aldetro.Service;

/**
 * 系统信息
 * 
 */
public class utility {
	/**
	 * 软件版本
	 */
	public static final String software_Version = "1.0.25";
	/**
	 * 系统Logo名称
	 */
	public static final String software_Logo = "EB300";

	public static final int TckAckSpaceTime = 2000; // 客户端每隔2秒向服务器请求一次数据

	public final static String StuService = "com.aldetro.Activity.stuBroardCastReceiver";

	// server超时时间，如果超过这个时间检测不到学生的心跳包，则认为学生已掉线或注销
	public static final long TimeOut_discon = 15000;
	/**
	 * 总线程扫描时间1秒
	 */
	public static final int scanTime = 1000;
}
