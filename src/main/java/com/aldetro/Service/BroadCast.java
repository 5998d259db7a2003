/*
 * Turns events from the network service into local broadcasts for the student-side activities, and
 * reads the extras of some of them back out. Each sending method builds an Intent with one shared
 * action and puts a MsgType ordinal under "msgType", plus any payload strings. It limits the
 * intent to the service's own package with setPackage and sends it through the netService given to
 * the constructor, skipping the send when that service is null. Several commands also send an
 * addui or removeui broadcast to show or hide the system UI around what they open or close. The
 * Receiver* methods read the same keys the senders write, so a key renamed on one side must be
 * renamed on the other.
 */
package com.aldetro.Service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

import com.aldetro.Service.serviceCmd.MsgType;

import utilObject.TeacherInfo;

/**
 * Holds no state but the service reference: each call builds a fresh Intent and Bundle, so
 * separate calls share nothing except mService.
 */
public class BroadCast {
	private  netService mService = null; 

	/**
	 * The service may be null; the senders then build their intent and drop it without sending.
	 */
	public BroadCast(netService service) {
		mService = service;
	}
	
	public void BroadCastTeacherInfo(List<TeacherInfo> teacherInfo)
	{
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		// msgType carries the enum ordinal, not a name, so the receiver must map the int back with
		// the same MsgType build; for example, if Type_TeacherInfo is the fifth constant it
		// travels as 4, and inserting a constant before it changes that number.
		bundle.putInt("msgType", MsgType.Type_TeacherInfo.ordinal());
		// The list is stored as a Serializable, so the List implementation passed in must itself
		// be serializable (ArrayList is); otherwise this cast throws ClassCastException before
		// anything is sent.
		bundle.putSerializable("teacherInfo", (Serializable) teacherInfo);
		i.putExtras(bundle);
		if(mService != null){
			// setPackage limits delivery to receivers inside this app's package, so other apps
			// registered for the same action do not get the intent.
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	/**
	 * Carries only the msgType with no extras, like the *Dis notifications that follow.
	 */
	public void BroadCastNewTeaInfo(){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_NewTeaInfo.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	public void BroadCastTeaDis(){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_TeacherDis.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	public void BroadCastMsgDis(){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_MessageDis.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	public void BroadCastUpFileDis(){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_UpFileDis.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	public void BroadCastPhotoDis(){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_PhotoDis.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	
	public void BroadCastRcvDis(){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_RvcDis.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	/**
	 * The received file's path goes under RcvFilePath; BroadCastRcvExam and both hint methods
	 * reuse that key, so the receiver tells these intents apart only by msgType.
	 */
	public void BroadCastRcv(String filePath){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_Rcv.ordinal());
		bundle.putString("RcvFilePath", filePath);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	/**
	 * The hint text is stored under RcvFilePath, the same key the file-path methods use, and its
	 * type comes from Tag_Rcv_Hint rather than a Type_ constant.
	 */
	public void BroadCastRcvHint(String hint){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Tag_Rcv_Hint.ordinal());
		bundle.putString("RcvFilePath", hint);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	public void BroadCastRcvExam(String filePath){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_RcvExam.ordinal());
		bundle.putString("RcvFilePath", filePath);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	/**
	 * Sends the same msgType and key as BroadCastRcvHint, so on the receiving side the two produce
	 * identical intents.
	 */
	public void BroadCastRcvExamHint(String hint){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Tag_Rcv_Hint.ordinal());
		bundle.putString("RcvFilePath", hint);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	
	/**
	 * Reads back the list written by BroadCastTeacherInfo; Bundle.get returns null when the key is
	 * absent, a non-List value throws ClassCastException here, and because the cast is unchecked,
	 * wrong element types only fail later when an element is used.
	 */
	public List<TeacherInfo> ReceiverTeacherInfo(Bundle bundle)
	{
		@SuppressWarnings("unchecked")
		List<TeacherInfo> teacherInfo = (List<TeacherInfo>) bundle.get("teacherInfo");
		return teacherInfo;
	}
	
	public void broadCastGroupMsg(String groupName,String sender,String message){
		Intent inte = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		// The parameter order here is group, sender, message, while ReceiverGroupMsgInfo returns
		// the values as message, sender, group.
		bundle.putInt("msgType", MsgType.Type_GroupMsg.ordinal());
		bundle.putString("groupMsg", message);
		bundle.putString("sender", sender);
		bundle.putString("groupName", groupName);
		inte.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(inte.setPackage(mService.getPackageName()));
		}
	}
	
	
	/**
	 * Unpacks broadCastGroupMsg's extras into a fixed three-slot array: index 0 is the message, 1
	 * the sender, 2 the group name; for example, broadCastGroupMsg("g", "s", "m") comes back as
	 * {"m", "s", "g"}, and a missing key leaves null in its slot.
	 */
	public String[] ReceiverGroupMsgInfo(Bundle bundle){
		String[] msg = new String[3];
		msg[0] = bundle.getString("groupMsg");
		msg[1] = bundle.getString("sender");
		msg[2] = bundle.getString("groupName");
		return msg;
	}
	
	public void BroadCastMsg(String msg) {
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_Msg.ordinal());
		// ReceiverMsgInfo reads this same msginfo key, returning null if it is absent.
		bundle.putString("msginfo", msg);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	public String ReceiverMsgInfo(Bundle bundle)
	{
		return bundle.getString("msginfo");
	}
	
	public void BroadCastConnected(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_Connected.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	public void BroadCastStartGroup(String groupName){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_StartGroup.ordinal());
		bundle.putString("groupName", groupName);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		} 
	}
	public void BroadCastEndGroup(String groupName){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_EndGroup.ordinal());
		bundle.putString("groupName", groupName);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	/**
	 * Maps a teacher lock command to a screen message: STUDENT_UNLOCK sends Type_OffScreen,
	 * STUDENT_LOCK sends Type_OnScreen, and any other status still sends an intent, but one with
	 * no msgType entry.
	 */
	public void switchScreen(int status) {
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		switch (status) {
		case netCmd.CMD_T2S_STUDENT_UNLOCK:
			bundle.putInt("msgType", MsgType.Type_OffScreen.ordinal());
			// addui runs inside the switch, so its system-UI broadcast goes out before the screen
			// message below; the lock case does the same with removeui.
			addui();
			break;
		case netCmd.CMD_T2S_STUDENT_LOCK:
			bundle.putInt("msgType", MsgType.Type_OnScreen.ordinal());
			removeui();
			break;
		default:
			break;
		}
		i.putExtras(bundle);
		if(mService != null){ 
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	public void teleCommand(String title,String teleCommond, String opentag  ) {
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		// Only "open" or "close" lead to a broadcast; any other tag, including null (equals is
		// called on the literal), returns before anything is sent.
		if("open".equals(opentag)){
			bundle.putInt("msgType", MsgType.Type_OpenApp.ordinal());
			// The command string goes under the commond key, which ReceiverTeleCommand reads.
			bundle.putString("commond", teleCommond);
		}else if("close".equals(opentag)){
			bundle.putInt("msgType", MsgType.Type_CloseApp.ordinal());
			bundle.putString("commond", teleCommond);
		}else{
			return;
		}
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	public void boardCastMediaStop() {
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_DisplayStop.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
		// Unlike switchScreen, the addui broadcast here is sent after the stop message.
		addui();
	}
	
	/**
	 * The key must match teleCommand's spelling of commond exactly; returns null when it is
	 * absent.
	 */
	public String ReceiverTeleCommand(Bundle bundle)
	{
		return bundle.getString("commond");
	}
	
	/**
	 * Works for end-group intents too, since BroadCastStartGroup and BroadCastEndGroup both write
	 * groupName.
	 */
	public String ReceiverStartGroup(Bundle bundle)
	{
		return bundle.getString("groupName");
	}
	
	public void StartMessage(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_StartMessage.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	public void CloseMessage(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_CloseMessage.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	/**
	 * Only broadcasts the request: REBOOT and SHUTDOWN map to their msgTypes, and any other value
	 * sends an intent without a msgType; the device itself is not touched here.
	 */
	public void Reboot(int par){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		try {
			switch (par) {
			case netCmd.CMD_T2S_STUDENT_REBOOT:
				bundle.putInt("msgType", MsgType.Type_REBOOT.ordinal());
				break;
			case netCmd.CMD_T2S_STUDENT_SHUTDOWN:
				bundle.putInt("msgType", MsgType.Type_SHUTDOWN.ordinal());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.d("debug", "BroadCast e" + e);
		}
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	/**
	 * Asks the receiver to hide the system UI. switchScreen on lock, answerCreate, surveyState on
	 * EXAM_BEGIN, surveyRadio, surveyJudge, surveyMultiplEchoice and surveyIn send it, and addui
	 * sends the opposite ADDSYSTEMUI type.
	 */
	public void removeui(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_REMOVESYSTEMUI.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	/**
	 * Sent by switchScreen on unlock, boardCastMediaStop, answerEnd, surveyState on EXAM_STOP and
	 * FORCE_S2T_EXAM_ANSWERS, and surveyExit.
	 */
	public void addui(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_ADDSYSTEMUI.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}

	/**
	 * Powers the device off by starting a su shell in the app's files directory and writing reboot
	 * -p to its input; this needs a working su binary, and a failure to start it surfaces as an
	 * IOException that is only logged.
	 */
	private void DoHalt()
	{
		try {

			Process vncProc = Runtime.getRuntime().exec("su", null,
					new File(mService.getFilesDir().getAbsolutePath()));
			OutputStream os = vncProc.getOutputStream();

			// The trailing newline makes the shell run the line; the command is written as ASCII
			// bytes.
			os.write(("reboot -p\n").getBytes("ASCII"));
			Log.d("vnc", "start vnc process");

		} catch (java.io.IOException e) {
			Log.d("vnc", "startServer():" + e.getMessage());
		} catch (Exception e) {
			Log.d("vnc", "startServer():" + e.getMessage());
		}
	}
	/**
	 * Pairs with boardCastMediaStop, but sends no removeui, so starting a display leaves the
	 * system UI as it is.
	 */
	public void startBoardCastDisplay() {
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_DisplayStart.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	public void signIn(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_SINGIN.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
 
	
	/**
	 * removeui follows the create broadcast, so the system UI is hidden once an answer session
	 * opens; answerEnd reverses this with addui after its own message.
	 */
	public void answerCreate(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_ResultRece.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
		removeui();
	}
	
	public void answerEnd(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_EndRace.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
		addui();
	}
	
	/*答题结果的广播*/
	public void answerRes(){
		// Carries no payload; only the Type_ResRace type reaches the receiver.
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_ResRace.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	
/*********************************************Answer Game*************************************************************/
    /*1、教师创建答题*/
	public void answerFirst(String recMessage){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_CreateRace.ordinal());
		// The raw teacher message goes under CreateRace; answerShow does the same with StartRace,
		// so each receiver branch must read the key matching its msgType.
		bundle.putString("CreateRace",recMessage);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	/*2、教师开始答题*/
	public void answerShow(String recMessage){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_StartRace.ordinal());
		bundle.putString("StartRace", recMessage);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	
/*************************************************UP FIle*************************************************************/
	
	public void stuSendFile(){
		// Carries no file data; only Type_StuSendFile reaches the receiver, and stuSendPhoto does
		// the same for photos.
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_StuSendFile.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	
/** 教师端发给学生端的消息的广播**/	
	public void TeaToStuInfo(String mTeaToStuInfo){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_TeaToStuInfo.ordinal());
		// The teacher's text travels under Tag_TeaToStuInfo, which the receiver must read with
		// that exact key.
		bundle.putString("Tag_TeaToStuInfo", mTeaToStuInfo);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	
/*************************************************UP PHOTO*************************************************************/
	public void stuSendPhoto(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_StuSendPhoto.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	
	
	public void backService(String onType){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_HasNetService.ordinal());
		// The onType string goes under Tag_LoginInfo and is also logged under the Exception tag
		// before sending.
		bundle.putString("Tag_LoginInfo", onType);
		Log.d("Exception", "String broad" + onType);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}                                                            
	
	
	
/*************************************************Survey***********************************************/
	
	public void surveyState(int status) {
		// Maps exam commands to survey messages: BEGIN hides the system UI before sending, PAUSE
		// and CONTINUE send only their type, STOP and FORCE_S2T_EXAM_ANSWERS restore the system UI
		// before sending, and an unknown status sends an intent without a msgType.
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		switch (status) {
		case netCmd.CMD_T2S_EXAM_BEGIN:   /**********接收到问卷调查开始的指令*********/
			bundle.putInt("msgType", MsgType.Type_StartSurvey.ordinal());
			removeui();
			break;
		case netCmd.CMD_T2S_EXAM_PAUSE:   /***********接收问卷调查暂停的指令*********/
			bundle.putInt("msgType", MsgType.Type_PauseSurvey.ordinal());
		
			break;
		case netCmd.CMD_T2S_EXAM_CONTINUE:   /*******进行问卷调查时，保留正在进行的问卷**********/
			bundle.putInt("msgType", MsgType.Type_OnSurvey.ordinal());
			break;
		case netCmd.CMD_T2S_EXAM_STOP:  /**********禁止问卷调查，关闭正在进行的问卷**********/
			bundle.putInt("msgType", MsgType.Type_StopSurvey.ordinal());
			addui();
			break;	
		case netCmd.CMD_T2S_FORCE_S2T_EXAM_ANSWERS:  /**********强制收取考试答案**********/
			bundle.putInt("msgType", MsgType.Type_ForceExamAnswers.ordinal());
			addui();
			break;	
		default:
			break;
		}
		i.putExtras(bundle);
		if(mService != null){ 
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
/*单选开始广播*/
	public void surveyRadio(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_Radio.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
		// removeui is sent after the radio message; surveyJudge and surveyIn follow the same
		// order.
		removeui();
	}
/*判断开始广播*/	
	public void surveyJudge(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_Judge.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
		removeui();
	}
	
/*多选开始广播*/	
	public void surveyMultiplEchoice(){
		// Unlike surveyRadio and surveyJudge, removeui is sent both before and after this message.
		removeui();
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_MultiplEchoice.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
		removeui();
	}

/*禁言广播*/	
	public void notHand(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_NotHand.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
/*解除禁言广播*/	
	public void allowHand(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_AllowHead.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}

/*开启课堂评测的广播*/	
	public void openLocale(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_OpenLocale.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
/*打开课堂活动的广播*/
    public void openLoacLedition(){
	    Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
	    Bundle bundle = new Bundle();
	    bundle.putInt("msgType", MsgType.Type_OpenLoacLedition.ordinal());
	    i.putExtras(bundle);
	    if(mService != null){
		    mService.sendBroadcast(i.setPackage(mService.getPackageName()));
	    }
    }
	    
/*禁止退出广播*/	
	public void banExit(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_BanExit.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}

	public void learnSpace(String mLearnSpace_Url){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_LearnSpace.ordinal());
		// The link travels under Tag_LearnSpace_Url, so the receiver must read that key, not a
		// generic one.
		bundle.putString("Tag_LearnSpace_Url", mLearnSpace_Url);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	public void enableExit(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_enableExit.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	public void surveyIn(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_SurveyIn.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
		// surveyIn hides the system UI and surveyExit restores it, each after its own message.
		removeui();
	}
	
	public void surveyExit(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_SurveyExit.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
		addui();
	}
	
	/**
	 * Unlike surveyExit, sends no addui, so the system UI stays as it was.
	 */
	public void surveyStop(){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_SurveyStop.ordinal());
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}


	/**课堂激活的广播，附带课堂链接**/
	public void classActive(String mhomeClass_link){
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.TYPE_CMD_ST_ACTIVE.ordinal());
		// The class link travels under Tag_homeClass_link, paired with the TYPE_CMD_ST_ACTIVE
		// type.
		bundle.putString("Tag_homeClass_link", mhomeClass_link);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	/**配置学生端外部程序**/
	public void add_apply(String mapplink){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_Add_apps.ordinal());
		// The app link string goes under Tag_add_apps; set_url below uses Tag_set_up for its URL.
		bundle.putString("Tag_add_apps", mapplink);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}
	
	public void set_url(String seturl){
		Intent i  = new Intent("com.aldetro.Activity.stuBroardCastReceiver");
		Bundle bundle = new Bundle();
		bundle.putInt("msgType", MsgType.Type_SetUp.ordinal());
		bundle.putString("Tag_set_up", seturl);
		i.putExtras(bundle);
		if(mService != null){
			mService.sendBroadcast(i.setPackage(mService.getPackageName()));
		}
	}

}
