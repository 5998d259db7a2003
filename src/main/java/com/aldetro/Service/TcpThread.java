/*
 * Runs a single TCP session with a controlling peer and turns its commands into BroadCast calls.
 * getInstance binds the server socket. run accepts one connection, sends two announcement frames
 * and starts a one-second liveness timer. It then polls the socket, reassembling frames of an
 * 8-digit ASCII length followed by a command byte and a payload. HandleTcpMessage dispatches each
 * frame. Most commands also refresh oldtime, which the timer compares against the current second
 * of the day to detect silence. Outgoing frames use the same layout through SendMessageToTeacher.
 * stopThread closes everything and drops the singleton.
 */
package com.aldetro.Service;

import com.elberio.tool.utils.L;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;

public class TcpThread extends Thread {
	/**
	 * Singleton created by getInstance and cleared by stopThread, after which a new call builds
	 * and binds a fresh thread.
	 */
	private static TcpThread tcpTheard = null;
	private TheadCmd theadCmd;
	private ServerSocket tcpServerSocket;
	private Socket tcpSocket;
	private PrintStream socketOutStream = null;
	private BufferedInputStream socketInStream = null;
	private BroadCast broadcast;
	private boolean connectStatus;
	private ByteArrayBuffer dataQueue;
	/**
	 * Number of valid bytes at the front of dataQueue; the framing loop in run keeps it equal to
	 * the unconsumed data.
	 */
	private int inQueuedDataLen;
	private final int maxDataLength = 4096;
	private static netService mService;
	private String errMsg;
	private Calendar d;
	private int tmHour, tmMinute, tmSec;
	private long curtime; // 当前时间；
	private long oldtime; // 上一次连接时间；
	private long daySeconds;
	private String Macdir;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int channel;
	/**
	 * LockScreen, blankScreen, quit and notHand make repeated lock, exit or hand commands act only
	 * on a change of state. isTcpThreadrun reports their current values.
	 */
	private boolean LockScreen = false; //自动关闭网络屏幕标识；
	private Timer OnLine = null; // 用于改变网络连接状态；
	private TimerTask Tcptask = null; //配合timer使用
	private int blankScreen = 0;//正常工作0，自动息屏1;
	private int quit = 0;//正常0，禁止退出1；
	private int notHand = 0;//允许0；禁止1；
	private stuLogin mLoginThread = null; //登录线程对象；

	private enum TheadCmd {
		Normal, Running, Stop,
	}

	/**
	 * The service is stored statically and reused by the timer to read useMultiCast; later calls
	 * ignore their argument.
	 */
	public static TcpThread getInstance(netService service) { //获取线程对象
		if (tcpTheard == null) {
			mService = service;
			tcpTheard = new TcpThread();
			tcpTheard.init(service);
		}
		return tcpTheard;
	}

	// 当get返回null时得到的异常错误信息。
	public String getErrMsg() {
		return errMsg;
	}

	// 返回当天已过去的秒数。
	private long getCurTime() {
		d = Calendar.getInstance();
		tmHour = d.get(Calendar.HOUR_OF_DAY);
		tmMinute = d.get(Calendar.MINUTE);
		tmSec = d.get(Calendar.SECOND);
		// Seconds since midnight; at 01:02:03 this gives 3600+120+3=3723.
		daySeconds = tmHour * 60 * 60 + tmMinute * 60 + tmSec;
		return daySeconds;
	}

	private void startConnCheckTimer() {
		oldtime = getCurTime(); //上一次连接发送时间
		if (OnLine == null)
			OnLine = new Timer();  //启动定时任务；
		// Each tick sends a liveness probe and checks how long it has been since the last
		// refreshing command.
		Tcptask = new TimerTask() {
			@Override
			public void run() {
				SendMessageToTeacher(netCmd.CMD_S2T_TEST_ONLINE,Integer.toString(0)); // 发送网络连接信号；
				curtime = getCurTime();
				int maxTime;
				// The allowed silence is 60 s while multicast is in use and 30 s otherwise. A gap
				// of 31 s without multicast triggers the disconnect broadcasts below.
				if(mService.useMultiCast){
					maxTime = 60;
					}
				else{
					maxTime = 30;
					}
				if (curtime - oldtime > maxTime) {
					 if(broadcast != null){
						 broadcast.BroadCastTeaDis();//断开网络广播；
						 broadcast.boardCastMediaStop();
		    				broadcast.BroadCastMsgDis();
		    				broadcast.BroadCastPhotoDis();//断开图片广播广播；
		    				broadcast.BroadCastRcvDis();//断开接收，发送文件；
		    				broadcast.BroadCastUpFileDis();
		        			connCheckTimerClose(); //连接时间超时，断掉定时器；	
		        		}
			    	}
			    }
			};
		// First run at once, then every 1000 ms until connCheckTimerClose cancels it.
		OnLine.schedule(Tcptask, 0, 1000);
	}
	
	/**
	 * 网络连接断开时，告知上层时间管理模块断开；
	 * **/
	public void informFragment(){
		if(broadcast != null){
	        broadcast.BroadCastMsgDis();
		    broadcast.BroadCastPhotoDis();// 断开消息和照片广播；
		    broadcast.BroadCastUpFileDis();//断开接收发送文件广播；
			broadcast.BroadCastRcvDis();
			 connCheckTimerClose();
		}
	}
	/**连接检测**/
	/**连接时返回连接状态和自动息屏标识**/
	public void isTcpThreadrun(String hint){
	    if((broadcast != null) && connectStatus ){
	    	// Example: hint "on" with the screen blanked gives "on,1,0,0". Nothing is sent unless
	    	// a connection is up.
	    	String s = (hint + "," + blankScreen + "," + quit + "," + notHand );
	        broadcast.backService(s); //告知服务在线；
	    }
	}
	/**
	 *连接定时器断开；
	 * **/
	public void connCheckTimerClose() {
		if (OnLine != null) {
			OnLine.cancel();
			OnLine = null;
		}
		if (Tcptask != null) {
			Tcptask.cancel();
			Tcptask = null;
		}
	}

	/**
	 * 处理所有发送过来的数据。
	 * **/

	private void HandleTcpMessage(byte[] msg, int msgLength) {
		// msg still starts with the 8-byte length field, so the command byte is at index 8 and the
		// payload starts at 9. msgLength counts the command byte, so the payload is msgLength-1
		// bytes.
		byte msgCmdB = msg[8];
		// Masking turns the signed byte into 0..255, so codes above 127, such as 137 and 145, can
		// match.
		int msgCmd = msgCmdB&0xff;  
		byte[] msgarray = new byte[msgLength - 1];
		System.arraycopy(msg, 9, msgarray, 0, msgLength - 1);
		String msgString = new String(msgarray);
		L.d("cmd : " + msgCmd,true);
		// Only cases that assign oldtime count as activity for the liveness timer; the others
		// leave the silence clock running.
		switch (msgCmd) {
		case netCmd.CMD_T2S_CALLING_NAME:// 连接距离的信号；
			oldtime = getCurTime();  //更新最新连接时间；
			broadcast.signIn();			
			break;
		case netCmd.CMD_T2S_STUDENT_LOCK:// 自动息屏操作；
			oldtime = getCurTime();  //更新最新连接时间；
			if(!LockScreen){
				LockScreen = true;
				blankScreen = 1; 
				broadcast.switchScreen(msgCmd);
			}
			break;
		case netCmd.CMD_T2S_STUDENT_UNLOCK:// 自动开屏操作；
			oldtime = getCurTime();  //更新最新连接时间；
			if(LockScreen){
				LockScreen = false;
				blankScreen = 0;
				broadcast.switchScreen(msgCmd);
			}
			break;
		case netCmd.CMD_T2S_STUDENT_SHUTDOWN:// 关机；
			oldtime = getCurTime();
			broadcast.Reboot(msgCmd);
			break;
		case netCmd.CMD_T2S_MESSAGE://消息
			oldtime = getCurTime();  //更新最新连接时间；
			broadcast.BroadCastMsg(msgString);
			break;
		case netCmd.CMD_T2S_START_S2T_MESSAGE:// 广播开始，打开消息窗口；
			broadcast.StartMessage();
			break;	
		case netCmd.CMD_T2S_CLOSE_S2T_MESSAGE:// 广播结束，关闭子消息窗口；
			broadcast.CloseMessage();
			break;
		case netCmd.CMD_T2S_GROUP_MESSAGE_BEGIN:// 分组开始；
			oldtime = getCurTime();
			// Takes the text after the first "$" up to "<<?>": "x$grp<<?>rest" yields group "grp".
			int point = msgString.indexOf("$");
			String newString = msgString.substring(point+1);
			int points = newString.indexOf("<<?>");
			String sgroupName = newString.substring(0,points);
			broadcast.BroadCastStartGroup(sgroupName);		
			break;
		case netCmd.CMD_T2S_GROUP_MESSAGE_END:// 分租结束；
			oldtime = getCurTime();
			int p = msgString.indexOf("<<?>");
			String groupNameEnd = msgString.substring(0,p);
			broadcast.BroadCastEndGroup(groupNameEnd);			
			break;
		case 39:// 讨论组，暂时不做
			oldtime = getCurTime();
			break;
		case netCmd.CMD_T2S_GROUP_MESSAGE_INFO:// 发送讨论组消息；
			oldtime = getCurTime();
			// "g<<?>Tom:hi" yields group "g", name "Tom:" (kept with its colon) and text "hi". The
			// split uses the last colon, so earlier colons stay in the name.
			int namePoints = msgString.indexOf("<<?>");
			String sgroupname = msgString.substring(0,namePoints);
			String message = msgString.substring(namePoints+4);
			namePoints = message.lastIndexOf(":");
			String name = message.substring(0, namePoints+1);
			String text = message.substring(namePoints+1, message.length());
			broadcast.broadCastGroupMsg(sgroupname,name,text);	
			break;
		case netCmd.CMD_T2S_EXAM_BEGIN:
		case netCmd.CMD_T2S_EXAM_PAUSE:
		case netCmd.CMD_T2S_EXAM_CONTINUE:
		case netCmd.CMD_T2S_EXAM_STOP://蒙层；
		case netCmd.CMD_T2S_FORCE_S2T_EXAM_ANSWERS://多选结束；
			oldtime = getCurTime();
			broadcast.surveyState(msgCmd);
			break;
		case netCmd.CMD_T2S_REMOTE_OTHER:// 远程操作
			oldtime = getCurTime();
			// "a,b c&d" yields name "a", command "b" and parameter "c". A missing delimiter makes
			// substring throw, which ends run through its generic catch.
			int i = msgString.indexOf(",");
			int j = msgString.indexOf(" ");
			int k = msgString.indexOf("&");
			String nameCommond = msgString.substring(0, i);
			String Commond = msgString.substring(i + 1, j);
			String par = msgString.substring(j + 1, k);
			broadcast.teleCommand(nameCommond,Commond,par);
			break;
		case 112: // 控制拍照，暂时不用
			oldtime = getCurTime();
			break;
		case netCmd.CMD_T2S_STUDENT_REBOOT://重启广播；
			oldtime = getCurTime();
			broadcast.Reboot(msgCmd);
			break;
		case 137://重新启动应用程序；
			oldtime = getCurTime();
			break;
		case netCmd.CMD_T2S_CLOSEDOWN: // 视频关闭；
			broadcast.boardCastMediaStop();
			// Clearing useMultiCast shortens the timer's allowed silence back to 30 s.
			mService.useMultiCast = false;
			oldtime = getCurTime();
			break;
		case netCmd.CMD_T2S_ANSWERFIRST:// 抢答；
			oldtime = getCurTime();
			broadcast.answerFirst(msgString);
			break;
		case 145:// 显示答案；
			oldtime = getCurTime();
			broadcast.answerShow(msgString);
			break;
		case netCmd.CMD_T2S_ANSWERSTART:// 开始回答问题；
			oldtime = getCurTime();
			broadcast.answerCreate();
			break;
		case netCmd.CMD_T2S_ANSWEREND://问答结束；
			oldtime = getCurTime();
			broadcast.answerEnd();
			break;
		case netCmd.CMD_T2S_RCVFILE:
			broadcast.stuSendFile();//发文件
			break;
		case netCmd.CMD_T2S_RCVPHOTO:
			broadcast.stuSendPhoto();//发照片
			break;
		case netCmd.CMD_T2S_ANSWERRES://当前答题情况；
			broadcast.answerRes();
			break;
		case 153:// 发消息
			broadcast.TeaToStuInfo(msgString);
			break;
		case netCmd.CMF_T2S_LEARNSPACE://文件转发操作；
			broadcast.learnSpace(msgString);
			break;
		case netCmd.CMD_T2S_RADIO://上课单选；
			broadcast.surveyRadio();
			break;
		case netCmd.CMD_T2S_MULTIPLECHOICE://上课多选；
			broadcast.surveyMultiplEchoice();
			break;
		case netCmd.CMD_T2S_JUDGE://上课判断；；
			broadcast.surveyJudge();
			break;
		// Acts only on a change of state, so a repeated command does not broadcast again.
		case netCmd.CMD_S2T_NOTHAND://举手属性；允许举手0；禁止举手1；
			if(notHand == 0){ //允许状态；
			broadcast.notHand(); 
			notHand=1;
			}
			break;
		case netCmd.CMD_S2T_ALLOWHAND://解除举手禁止；
			if(notHand == 1){ //禁止状态；
			broadcast.allowHand();
			notHand=0;
			}
			break;
		case netCmd.CMD_S2T_OPENLOCALE://自由浏览；
			broadcast.openLocale();
			break;
		case netCmd.CMD_S2T_OPENLOACLEDITION://自由浏览+listview操作；
			broadcast.openLoacLedition();
			break;
		case netCmd.CMD_S2T_BANEXIT://禁止退出；正常0，禁止退出1；
			if(quit == 0){  //解除状态时，状态转入禁止；
				quit = 1;
				broadcast.banExit();
				}
			break;
		case netCmd.CMD_S2T_ENABLEEXIT://解除禁止退出；
			if(quit == 1){     //禁止状态，改为正常0
				quit = 0;
				broadcast.enableExit();
				}
			break;
		case netCmd.CMD_T2S_SURVEYIN://进入投票；
			broadcast.surveyIn();
			break;
		case netCmd.CMD_T2S_SURVEYEXIT://退出投票；
			broadcast.surveyExit();
			break;
		case netCmd.CMD_T2S_SURVEYSTOP://投票停止
			broadcast.surveyStop();
			break;
		case netCmd.CMD_ST_ACTIVE://停止抢答
			broadcast.classActive(msgString);
			break;
		case netCmd.CMD_T2S_APPINFO:
			L.d("====" + msgString);
			broadcast.add_apply(msgString);
			break;
		case netCmd.CMD_T2S_SETUP:
			L.d("====" + msgString);
			broadcast.set_url(msgString);
			break;

		}
	}

	//初始化
	public boolean init(netService service) {
		// Creates the broadcaster and an empty queue before binding. On a bind failure errMsg
		// keeps the reason and false is returned.
		theadCmd = TheadCmd.Normal;
		broadcast = new BroadCast(service);
		connectStatus = false;
		dataQueue = new ByteArrayBuffer(maxDataLength);
		inQueuedDataLen = 0;
		try {
			tcpServerSocket = new ServerSocket(netCmd.TCP_PORT);
		} catch (IOException e) {
			e.printStackTrace();
			errMsg = e.getMessage();
			return false;
		}
		return true;
	}

	private void inComingConnect() {
		// Must be set before sending, because SendMessageToTeacher drops everything while
		// connectStatus is false.
		connectStatus = true;
		SendMessageToTeacher(netCmd.CMD_S2T_STU_CPU_TYPE, "EB300"); // 设置服务端的连接类型；
		// Reports the values stored by setConnectInfo, so they must be set before a connection is
		// accepted.
		SendMessageToTeacher(netCmd.CMD_S2T_TCP_SOCKET_OK_ACK, channel + "," + screenWidth + ","
				+ screenHeight + ",1.0.25," + Macdir); // 设置服务端的连网参数；
		broadcast.BroadCastConnected(); // 通知上层连网标志；
	}

	@Override
	public void run() {
		try {
			theadCmd = TheadCmd.Running;
			// Only one connection is accepted per thread; after it ends, run returns rather than
			// accepting again.
			tcpSocket = tcpServerSocket.accept();
			tcpSocket.setKeepAlive(true);
			// Reads are guarded by available(), so the timeout mainly bounds a read that finds
			// fewer bytes than announced.
			tcpSocket.setSoTimeout(5000);
			tcpSocket.setTcpNoDelay(true);
			socketInStream = new BufferedInputStream(tcpSocket.getInputStream());
			socketOutStream = new PrintStream(tcpSocket.getOutputStream(), true);

			inComingConnect(); // 登录老师，发送登录数据；
			startConnCheckTimer(); //连接定时器；
			while (theadCmd == TheadCmd.Running) {
				int readsize = socketInStream.available();
				
				if (readsize > 0) {
					int ret = 0;
					byte[] tmpArray = new byte[readsize];

					do {
						// Loops until exactly readsize bytes are copied, since a single read may
						// return fewer.
						ret += socketInStream.read(tmpArray, ret, readsize - ret);
					} while (ret < readsize);
					
					dataQueue.append(tmpArray, 0, readsize);
					
					inQueuedDataLen += readsize;
					// 每条消息：8字节长度 + 内容
					while (inQueuedDataLen > 8) {
						String tlen = new String(dataQueue.buffer(), 0, 8);
						// Non-digit length bytes make parseInt throw, which ends the session
						// through the generic catch.
						int msgLen = Integer.parseInt(tlen);
						if (inQueuedDataLen >= msgLen + 8) {
							HandleTcpMessage(dataQueue.buffer(), msgLen);
							if (inQueuedDataLen > msgLen + 8) {
								ByteArrayBuffer tmp = new ByteArrayBuffer(inQueuedDataLen- (msgLen + 8));
								tmp.append(dataQueue.buffer(),
										  msgLen + 8,
										  inQueuedDataLen - (msgLen + 8));
								dataQueue = tmp;
							} else
								dataQueue.clear();
							inQueuedDataLen -= msgLen + 8;
						} else {
							break;
						}
					}
					System.gc();
				} else {
					sleep(10);
				}
			}
		} catch (InterruptedException ee) {
		} catch (IOException eee) {
		} catch (Exception e) {
			connCheckTimerClose();
			errMsg = e.getMessage();
			e.printStackTrace();
		}
		// After any exit, connectStatus false turns later SendMessageToTeacher calls into no-ops.
		theadCmd = TheadCmd.Stop;
		connectStatus = false;

	}

	//通知服务器；
	public void SendMessageToTeacher(int cmd, String msg) {
		// Frames are written only while connected; otherwise the message is dropped without
		// notice.
		if (connectStatus) {
			byte[] zero = { '0', '0', '0', '0', '0', '0', '0', '0' };
			byte[] message = msg.getBytes();
			byte[] cmdArray = {(byte)(cmd&0xff)};
			ByteArrayBuffer sendData = new ByteArrayBuffer(message.length + 9);
			String sizebyte = Integer.toString(message.length + 1);
			byte[] cmdLength = sizebyte.getBytes();

			// Example: payload "abc" gives length 4, so the frame is "0000" + "4", then the
			// command byte, then "abc".
			if (sizebyte.length() < 8) {
				sendData.append(zero, 0, 8 - sizebyte.length());
				sendData.append(cmdLength, 0, sizebyte.length());
			}
			sendData.append(cmdArray, 0, 1);
			if (message.length > 0)
				sendData.append(message, 0, message.length);
			socketOutStream.write(sendData.buffer(), 0, sendData.length());
			socketOutStream.flush();
		}
	}

	//设置网络参数变量
	public void setConnectInfo(int ch, int w, int h, String mac) {
		channel = ch;
		screenWidth = w;
		screenHeight = h;
		Macdir = mac;
	}
	
	public void setLoginThread(stuLogin s) {
		mLoginThread = s;
	}

	//关闭连接；
	public void stopThread() {
		// Setting Stop ends the read loop on its next check. Closing the server socket and streams
		// makes a blocked accept or read throw.
		theadCmd = TheadCmd.Stop;
		try {
			tcpServerSocket.close();
		} catch (IOException e) {
			errMsg = e.getMessage();
			e.printStackTrace();
		}
		if (socketOutStream != null)
			socketOutStream.close();
		if (socketInStream != null) {
			try {
				socketInStream.close();
			} catch (IOException e1) {
				errMsg = e1.getMessage();
				e1.printStackTrace();
			}
		}
		connCheckTimerClose();
			try {
				synchronized(this){
				  // Waits up to 2 s on this object's monitor before dropping the singleton and the
				  // queue.
				  this.wait(2000);
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		if (tcpTheard != null) {
		  
			// Clearing the singleton lets getInstance build and bind a new thread next time.
			tcpTheard = null;
		}
		dataQueue = null;
	}
}
