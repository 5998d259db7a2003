/*
 * String keys for the Intent extras sent to netService, the integer operation codes its
 * handleStartCommand switches on, and the MsgType enum of message kinds. A caller puts one of the
 * CMD_ codes under SER_OPERATE and puts that operation's arguments under the other keys in the
 * same Bundle.
 */
package com.aldetro.Service;

public class serviceCmd {
	public final static String SER_OPERATE="operate";

	/**
	 * CMD_JOIN_CLASS reads this key and the next five: teacher name and IP as strings, width,
	 * height and channel as ints, and Mac as a string.
	 */
	public final static String Name_Teacher="name_teacher";
	public final static String TeacherIp="teacherIp";
	public final static String Width="width";
	public final static String Height="height";
	public final static String Channel="channel";
	public final static String Mac="Mac";
	/**
	 * Carries the message text for every send operation in netService; a missing key reads as
	 * null.
	 */
	public final static String MsgBorder="MsgBorder";
	public final static String GroupName="groupName";
	/**
	 * Holds a netCmd code that netService forwards unchanged for the disconnect, command, answer
	 * and survey operations.
	 */
	public final static String TcpCmd="TcpCmd";
	public final static String msgType = "msgType";
	public final static String Tag_Msg="msginfo";
	public final static String Tag_GroupMsg="groupMsg";
	public final static String Tag_Sender="sender";
	public final static String Tag_TeachInfo="teacherInfo";


	public final static String Tag_Rcv="RcvFilePath";  //收到学生端发回文件后，需要notifycation提示文件路径，所以放入
	/**
	 * This is the same string as Tag_Rcv, so both names address one Bundle entry, and a value
	 * stored under either replaces the other.
	 */
	public final static String Tag_Rcv_Hint="RcvFilePath";

	public final static String Tag_Display="Display";
	
	public final static String Tag_Commond="commond";

	public final static String Tag_LoginInfo="Tag_LoginInfo";

	public final static String Tag_TeaToStuInfo="Tag_TeaToStuInfo";
	public final static String Tag_homeClass_link="Tag_homeClass_link";

	public final static String Tag_set_up="Tag_set_up";

	/**
	 * The operation codes span 1 to 14 with no repeats and no 0. CMD_SEND_SURVEY is declared first
	 * but its value sits between 12 and 14.
	 */
	public final static int CMD_SEND_SURVEY=13;

	public final static int CMD_SEND_DISCOMMECT=4;
	public final static int CMD_SEND_GROUPMSG=5;
	public final static int CMD_SEND_MSG=3;
	public final static int CMD_JOIN_CLASS=2;
	public final static int CMD_QUERY_CLASS=1;
	public final static int CMD_SEND_FILE=6;
	public final static int CMD_SEND_COMMAND=7;
	public final static int CMD_SEND_ANSWER=8;
	/**
	 * Stops only the login helper; the TCP thread keeps running.
	 */
	public final static int CMD_STOP_QUERY=9;
	public final static int CMD_MEDIA_START=10;
	public final static int CMD_FRG_TZ=11;
	public final static int CMD_IS_SERVICE=12;
	public final static int CMD_OPEN_SET=14;


	public final static String Tag_Home_StartRace="StartRace";
	public final static String Tag_Home_CreateRace="CreateRace";
	public final static String Tag_LearnSpace_Url="Tag_LearnSpace_Url";
	public final static String Tag_add_apps="Tag_add_apps";
	public final static String Tag_add_system="Tag_add_system";

	/**
	 * Inserting a constant shifts ordinal() for every constant after it, which matters for any
	 * code that stores or sends ordinals.
	 */
	public enum MsgType{
		Type_TeacherInfo,  //收到UDP，然后发送老师信息给Activity
		Type_NewTeaInfo, //收到UDP，然后发送老师信息给Activity    后台收到新的老师信息,检查老师 表里是否有，没有告知前台，有前台显示新老师列表
		Type_TeacherDis, //老师端断开tcp链接，通知主页面删除老师信息，通知后台停止tcpthread

		Type_TeacherEnd,  	//老师端收到服务端，结束课堂
		Type_MessageDis,	//老师端收到学生消息
		Type_UpFileDis,		//讯课文件上传状态
		Type_PhotoDis,        //老师端收到学生拍照
		Type_RvcDis,			//收到文件后 更新list

		Type_Msg,          //后台发消息给老师
		Type_GroupMsg,  //后台发组消息给老师
		Type_Connected,	//发送Tcp链接状态
		
		Type_StartGroup,
		Type_EndGroup,
		Type_StartMessage,
		Type_CloseMessage,
		
		Type_OnScreen,		//亮屏
		Type_OffScreen,		//灭屏
		
		Type_OpenApp,		//打开应用
		Type_CloseApp,		//关闭应用
		Type_Rcv,            //收到学生端回复，要传递文件  放入rcvTask，ReceiverThread，Conn,Sendthread
		Type_RcvExam,
		/**
		 * This enum constant has the same name as the String field Tag_Rcv_Hint.
		 * serviceCmd.Tag_Rcv_Hint names the String, and serviceCmd.MsgType.Tag_Rcv_Hint names the
		 * enum value.
		 */
		Tag_Rcv_Hint,
		Type_DisplayStart,	//开始直播
		Type_DisplayStop,   //停止直播
		Type_Displays,
		Type_ShutDown,
		Type_SINGIN,         //数据传递给 Signin
		Type_StartRace,     //自助抢答
		Type_ResRace,       //学生自助答题
		Type_EndRace,       //答题结束
		Type_AnswerTime,    //答题时间
		Type_CreateRace,    //发起
		Type_ResultRece,    //接受答案
		Type_StartSurvey,   //发送问卷
		Type_PauseSurvey,   //暂停问卷
		Type_OnSurvey,		//开始问卷
		Type_StopSurvey,    //停止问卷
		Type_ForceExamAnswers,

		Type_StuSendFile,        //学生发送文件  
		Type_StuSendPhoto,       //学生发送拍照
		Type_TeaToStuInfo,       //老师发送系统服务信息
		Type_HasNetService,      //服务
		Type_IndexToMain,
		/**
		 * Distinct from Type_ShutDown above; the two names differ only in letter case, and the
		 * constants compare unequal.
		 */
		Type_SHUTDOWN,           //关机
		Type_REBOOT,              //重启
		Type_REMOVESYSTEMUI,
		Type_ADDSYSTEMUI,

		Type_Radio,
		Type_Judge,
		Type_MultiplEchoice,
		Type_NotHand,
		Type_AllowHead,
		Type_OpenLocale,             //打开锁屏
		Type_OpenLoacLedition,       //开启版本
		Type_BanExit,               //禁止退出问卷
		Type_LearnSpace,            //答卷界面
		Type_enableExit,           //允许退出问卷

		//开启问卷答题
		Type_SurveyIn,
		Type_SurveyExit,
		Type_SurveyStop,
		Type_Add_apps,
		Type_Add_system,
		TYPE_None,
		TYPE_CMD_ST_ACTIVE,//client_active 
		Type_SetUp,    //打开无线网络设置

	}
}
