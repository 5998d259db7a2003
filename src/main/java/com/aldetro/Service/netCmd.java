/*
 * Integer command codes for UDP and TCP messages between student, teacher and server, plus the
 * port numbers that the networking classes bind to or send to. UdpThread.sendData writes the code
 * as a single leading byte before the message text, so only the low byte of a code survives that
 * path.
 */
package com.aldetro.Service;

/**
 * 网络数据标识
 */

public class netCmd {
	 
	/**
	 * Several UDP codes share values with TCP codes below: 54 with CMD_T2S_FORCE_S2T_EXAM_ANSWERS,
	 * 53 with CMD_S2T_EXAM_ANSWERS, 52 with CMD_S2T_EXAM_CALLING (0x34) and 56 with
	 * CMD_T2S_REMOTE_OTHER. A value alone therefore does not tell which of these constants was
	 * sent.
	 */
	public final static int CMD_C2T_SEND_IP_UDP 				=54;			//学生客户端发送Ip给老师端
	public final static int CMD_S2C_GET_TCHINFO_UDP 			=53;			//老师端申请加入班级广播，服务端回应班级信息
	public final static int CMD_S2C_REQUEST_JOINCLASS_UDP 		=52;			//服务端通知客户端加入班级
	public final static int CMD_S2C_REQUEST_CONNECT_UDP 		=51;			//服务端请求学生连接
	public final static int CMD_C2S_SEND_TCHINFO_UDP 			=56;			//学生主动向服务器发送老师信息

	/**
	 * tcp 传送指令
	 */
	//服务端向老师发送指令
	public final static int CMD_S2T_MESSAGE 					=33;			//老师端收到服务端指令
	/**
	 * CMD_S2T_MESSAGE above is the code netService attaches to plain message text for its
	 * CMD_SEND_MSG operation.
	 */
	public final static int CMD_S2T_CALLING_NAME				=24;			//老师端收到服务端指令
	public final static int CMD_S2T_RAISE_HIS_HAND 			=25;			//老师端收到服务端指令    举手  可以用
	public final static int CMD_S2T_ANSWERS_COMMITED 		=66;			//老师端收到服务端指令   教师答案 可以用
	public final static int CMD_S2T_FILE						=44;			//老师端收到服务端指令   接收文件    可以用
	public final static int CMD_S2T_EXAM_PATER_OK				= 0x2f;
	public final static int CMD_S2T_DISCONNECT_FROM_HOST 	=57;			//老师端收到服务端断开连接
	/**
	 * netService sends group message text under this code for CMD_SEND_GROUPMSG.
	 */
	public final static int CMD_S2S_GROUP_MESSAGE_INFO		=41;			//老师端收到服务端指令  可以用
	/**
	 * Codes above 127 still fit UdpThread's one-byte header. A Java reader that takes that byte as
	 * signed sees 158 as -98 and must mask it with 0xff to get 158 back.
	 */
	public final static int CMD_S2T_RADIO                         =158;       //答题也后台向老师发送答案
	public final static int CMD_S2T_REPORT_STATE = 119;
	public final static int CMD_S2T_TEAINFO = 153;


	public final static int CMD_S2T_OPENLOACLEDITION             =164;

	public final static int CMD_T2S_CLOSEDOWN = 142;
	public final static int CMD_T2S_REMOTE_OTHER = 56;

	//老师端向服务器发送指令

	public final static int CMD_T2S_FORCE_S2T_EXAM_ANSWERS 	=54;
	public final static int CMD_T2S_QUERY_STATE              =118;   //服务器端收到老师端 ， 让服务器去全局查询状态，返回结果
	public final static int CMD_S2T_EXAM_ANSWERS				= 53;
	public final static int CMD_S2T_FORCE_EXAM_ANSWERS		=0x37; 	//老师端收到服务端指令
	/**
	 * The exam control codes are written in hex: start 0x3d is 61, pause 0x3f is 63, continue 0x40
	 * is 64 and stopped 0x41 is 65.
	 */
	public final static int CMD_S2T_EXAM_START				=0x3d;
	public final static int CMD_S2T_EXAM_STOPPED				=0x41;
	public final static int CMD_S2T_EXAM_PAUSE				=0x3f;
	public final static int CMD_S2T_EXAM_CONTINUE                =0x40;
	public final static int CMD_S2T_EXAM_CALLING             =0x34;
	public final static int CMD_T2S_MESSAGE 					=32;
	public final static int CMD_T2S_START_S2T_MESSAGE 		=0x22;
	public final static int CMD_T2S_CALLING_NAME				=23;
	public final static int CMD_T2S_CLOSE_S2T_MESSAGE 		=0x23;
	public final static int CMD_S2T_TEST_ONLINE = 129;
	public final static int CMD_T2S_STUDENT_SHUTDOWN = 31;//关机指令
	public final static int CMD_T2S_STUDENT_UNLOCK = 30;//解锁屏幕
	public final static int CMD_T2S_STUDENT_LOCK = 29;//锁定屏幕
	public final static int CMD_T2S_STUDENT_REBOOT = 131;//重新开机
	public final static int CMF_T2S_LEARNSPACE = 154;  //打开老师端learnspace
	public final static int CMD_T2S_TEST_ONLINE = 112;

	public final static int CMD_T2S_EXAM_BEGIN				= 48;
	public final static int CMD_T2S_EXAM_CONTINUE			= 50;
	public final static int CMD_T2S_EXAM_PAUSE				= 49;
	public final static int CMD_T2S_EXAM_STOP					= 51;
	public final static int CMD_T2S_GROUP_MESSAGE_BEGIN		=36;
	public final static int CMD_T2S_GROUP_MESSAGE_END		=37;
	public final static int CMD_T2S_GROUP_MESSAGE_ENABLE		=38;
	public final static int CMD_T2S_GROUP_MESSAGE_DISABLE 	=39;
	public final static int CMD_T2S_GROUP_MESSAGE_INFO		=40;

	public final static int CMD_S2T_DOEN_HIS_HAND = 152;  //放下举手
	public final static int CMD_S2T_STU_CPU_TYPE = 139;
	public final static int CMD_T2S_JUDGE = 157 ;      //答题也后台向老师发送答案
	public final static int CMD_T2S_MULTIPLECHOICE = 156; //答题也后台向老师发送答案
	public final static int CMD_T2S_RADIO = 155;       //答题也后台向老师发送答案
	public final static int CMD_S2T_TCP_SOCKET_OK_ACK = 122;

	//答题卡
	public final static int CMD_S2T_ANSWERFIRST = 144;//回答开始
	public final static int CMD_S2T_JUDGE = 159 ;      //答题也后台向老师发送答案
	public final static int CMD_S2T_MULTIPLECHOICE = 160; //答题也后台向老师发送答案
	public final static int CMD_S2T_NOTHAND = 161; //不举手指令
	public final static int CMD_S2T_ALLOWHAND = 162; //举手指令
	public final static int CMD_S2T_OPENLOCALE = 163; //打开锁屏指令
	public final static int CMD_S2T_BANEXIT = 165; //禁止退出问卷
	public final static int CMD_S2T_ENABLEEXIT = 166; //允许退出问卷
	public final static int CMD_T2S_SURVEYIN = 167; //客户端收到发布问卷请求
	public final static int CMD_T2S_SURVEYEXIT = 168; //客户端收到退出问卷请求
	public final static int CMD_T2S_SURVEYSTOP = 169; //客户端收到停止问卷请求
	public final static int CMD_ST_ACTIVE = 170;   //客户端信息更新
	public final static int CMD_T2S_APPINFO = 171;
	public final static int CMD_T2S_SETUP = 172;       //打开无线网络设置

	//文件发送

	public final static int CMD_T2S_ANSWERFIRST = 0x8F;//回答开始
	/**
	 * In decimal, the answer sequence runs 0x8F = 143, 0x91 = 145, 0x92 = 146 and 0x93 = 147, and
	 * the result 0x96 = 150. CMD_S2T_ANSWERFIRST above is 144, one more than CMD_T2S_ANSWERFIRST.
	 */
	public final static int CMD_T2S_ANSWERTIME = 0x91;//回答时间
	public final static int CMD_T2S_ANSWERSTART = 0x92;//回答开始
	public final static int CMD_T2S_ANSWEREND = 0x93;//回答结束

	public final static int CMD_T2S_ANSWERRES = 0x96;//回答结果


	public final static int CMD_T2S_RCVFILE = 0x94;//文件接收开始 老师收到回复
	public final static int CMD_T2S_RECEIVEOVER =0x89;//学生端完成接收文件
	public final static int CMD_T2S_RCVPHOTO = 0x95;//照片接收开始
	/**
	 * This is the only negative code. Masked with 0xff, as UdpThread.sendData does, -121 becomes
	 * 135 (0x87).
	 */
	public final static int CMD_T2S_ANSWERFILE = -121;//发送答案文件

	//端口
	public final static int TCH_UDP_PORT = 11541;
	/**
	 * STU_UDP_PORT is the destination of every UdpThread.sendData datagram, while TCH_UDP_PORT
	 * above is the port UdpThread.run binds for receiving.
	 */
	public final static int STU_UDP_PORT = 12542;
	public final static int SER_UDP_PORT = 13543;
	public final static int TCP_PORT = 39000;
	/**
	 * 0x89c5 is port 35269.
	 */
	public final static int SENDFILE_PPRT = 0x89c5;
}
