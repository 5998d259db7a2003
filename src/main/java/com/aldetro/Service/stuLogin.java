/*
 * Student-side login over UDP: a listener thread started by the constructor reads datagrams,
 * chooses an action by their first byte, keeps a list of TeacherInfo records and sends that list
 * out through BroadCast. A 0x36 datagram records its sender as the login server and sends that
 * server a 0x35 query, whose 0x38 reply handleTeacherInfo parses into the list. joinClassroom
 * sends 0x34 to the recorded address, so it needs a 0x36 reply first. stopLogin stops the thread
 * and drops the list and broadcaster.
 */
package com.aldetro.Service;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.Calendar;

import utilObject.TeacherInfo;

/**
 * 学生端网络登陆授课端模块
 * 
 */
public class stuLogin {
	private loginUdpThread updThread = null;
	private netService mService;

	private BroadCast broadcast;

	private ArrayList<TeacherInfo> listTeacher;
	private String debug_log = "stuLogin";
	private int maxTime = 5;

	private int tmHour, tmMinute, tmSec;

	private long oldtime;
	private long curtime;
	private long daySeconds;

	private Calendar d;
	private String LoginServerIp;

	/**
	 * The listener thread starts here, so datagrams can be handled as soon as the object exists.
	 */
	public stuLogin(netService service) {
		mService = service;
		broadcast = new BroadCast(service);
		listTeacher = new ArrayList<TeacherInfo>();
		updThread = new loginUdpThread();
		updThread.start();
	}

	/**
	 * Seconds since local midnight, e.g. 13:05:20 gives 13*3600 + 5*60 + 20 = 47120.
	 */
	private long getCurTime() {
		d = Calendar.getInstance();
		tmHour = d.get(Calendar.HOUR_OF_DAY);
		tmMinute = d.get(Calendar.MINUTE);
		tmSec = d.get(Calendar.SECOND);
		daySeconds = tmHour * 60 * 60 + tmMinute * 60 + tmSec;
		return daySeconds;
	}

	private class loginUdpThread extends UdpThread {

		@Override
		public void handleUdpMsg(DatagramPacket data, int length) {
			String msgs = "";
			byte[] bytedata = data.getData();
			if (bytedata == null || bytedata.length <= 0)
				return;

			// The first byte is the message type; any other value is ignored.
			switch (bytedata[0]) {
			case 0x32:

				if (listTeacher != null) {
					listTeacher.clear();

					// Drops the type byte and decodes the rest of the buffer as UTF-8 text of the
					// form "name,channel".
					int size = bytedata.length;
					byte[] strarray = new byte[size - 1];
					System.arraycopy(bytedata, 1, strarray, 0, size - 1);
					try {
						msgs = new String(strarray, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// "Room A,3" gives usrName "Room A" and channel 3; with no comma or a
					// non-numeric channel, the list stays cleared and nothing is broadcast.
					String[] msg2 = msgs.split(",");
					if (msg2.length < 2) {
						break;
					}

					TeacherInfo info = new TeacherInfo();
					// InetAddress.toString() gives "host/ip"; substring(1) keeps the IP only when
					// the host part is empty.
					info.usrIp = data.getAddress().toString().substring(1);
					try {
						info.channelNumber = Integer.parseInt(msg2[1].toString()
								.replace(",", "").trim());
					} catch (NumberFormatException e) {
						e.printStackTrace();
						break;
					}
					info.usrName = msg2[0].trim();

					listTeacher.add(info);
					broadcast.BroadCastTeacherInfo(listTeacher);
				}
				break;
			case 0x36:
				// The server IP must be stored before queryTeacherInfo, which sends to it.
				handleServerRespone(data.getAddress().toString().substring(1));
				queryTeacherInfo();
				break;
			case 0x38: // 返回服务端请求的内容
				handleTeacherInfo(bytedata, length);
				// An empty parse result is not broadcast.
				if (listTeacher.size() > 0) {
					broadcast.BroadCastTeacherInfo(listTeacher);
				}
				break;
			}
		}

	}

	/**
	 * 判断课程列表是否已经存在旧的课程
	 */
	private boolean isHaveTeaInfo(TeacherInfo info) {
		for (int i = 0; i < listTeacher.size(); i++) {
			// A record counts as present only when both name and IP match.
			if (info.usrName.equals(listTeacher.get(i).usrName) // 判断用户名和ip是否都相同
					&& info.usrIp.equals(listTeacher.get(i).usrIp)) {
				return true;
			}
		}
		return false;
	}

	public void stopLogin() {
		// The null check makes a second call do nothing.
		if (updThread != null) {
			updThread.stopThread();
			broadcast = null;
			listTeacher = null;
			updThread = null;
		}
	}

	public void joinClassroom(String userName) {
		UdpThread.sendData(LoginServerIp, 0x34, userName);
	}

	public void queryServer() {
	}

	private void handleServerRespone(String ip) {
		LoginServerIp = ip;
	}

	private void queryTeacherInfo() {
		Log.d("Exception", "==========send53");
		UdpThread.sendData(LoginServerIp, 0x35, null);
	}

	/**
	 * Parses the 0x38 reply after a 7-byte header. Each record is six text fields (user name, IP,
	 * teacher name, class name, curricula, time), then a big-endian channel number. Each field has
	 * a 2-byte prefix and ends with two zero bytes found on an even step.
	 */
	private void handleTeacherInfo(byte[] data, int length) {
		if (listTeacher != null) {
			listTeacher.clear();
		}
		int start = 7;
		int end = 7;
		int objectptr = 0;// 课程对象指针
		String fieldText = "";
		TeacherInfo info = new TeacherInfo();
		// Reads stop at the shorter of the reported length and the buffer.
		int limit = Math.min(length, data.length);
		for (; end + 1 < limit; end = end + 2) {

			if (objectptr == 6) { // 下一个课程的开始
				Log.d(debug_log, "start:" + start + " end:" + end);
				if (start < 0 || start + 1 >= limit) {
					break;
				}
				// Bytes 0x01, 0x2C give 0x012C = 300.
				info.channelNumber = (data[start] << 8) & 0xff00
						| (data[start + 1] & 0xff);
				Log.d(debug_log, "channelNumber:" + info.channelNumber + ":"
						+ data[start + 1] + ":" + data[start]);
				start = start + 8;
				// With the loop's +2 this moves end by 8, matching start + 8, so end again equals
				// start.
				end = end + 6;
				objectptr = 0;

				Log.d(debug_log, "add teacher info:" + info.className);
				// A record is added only once its channel is read; trailing partial fields are
				// dropped.
				if (listTeacher != null)
					listTeacher.add(info);
				info = new TeacherInfo();
				continue;
			}
			if (data[end] == 0 && data[end + 1] == 0) {
				Log.d(debug_log, "start:" + start + " end:" + end);
				// With start 7 and end 15, the text is the 6 bytes from 9 to 14, skipping the
				// prefix.
				byte[] strarray = new byte[Math.max(0, end - start - 2)];
				if (strarray.length > 0) {
					System.arraycopy(data, start + 2, strarray, 0, strarray.length);
				}
				try {
					// "unicode" decodes as UTF-16, big-endian unless a byte-order mark says
					// otherwise.
					fieldText = new String(strarray, "unicode");
				} catch (UnsupportedEncodingException e1) {
					fieldText = "";
					e1.printStackTrace();
				}

				switch (objectptr) {
				case 0:
					info.usrName = fieldText;
					Log.d(debug_log, "usrName:" + fieldText);
					break;
				case 1:
					info.usrIp = fieldText;
					Log.d(debug_log, "usrIp:" + fieldText);
					break;
				case 2:
					info.teacherName = fieldText;
					Log.d(debug_log, "teacherName:" + fieldText);
					break;
				case 3:
					info.className = fieldText;
					Log.d(debug_log, "className:" + fieldText);
					break;
				case 4:
					info.curricula = fieldText;
					Log.d(debug_log, "curricula:" + fieldText);
					break;
				case 5:
					info.time = fieldText.trim();
					Log.d(debug_log, "time:" + fieldText);
					break;
				}

				objectptr++;
				// The next field begins just past the zero terminator.
				start = end + 2;
			}

		}

	}

}
