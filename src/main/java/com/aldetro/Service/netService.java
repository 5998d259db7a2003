/*
 * Android service that keeps the student-side networking running in the foreground and turns start
 * intents into actions on a login helper, a TCP thread and a multicast file receiver. onCreate
 * takes a partial wake lock. Every onStartCommand re-posts the foreground notification and
 * dispatches on the integer stored under serviceCmd.SER_OPERATE. CMD_QUERY_CLASS has to come
 * first, because it creates the login helper and the TCP thread; the join and send operations
 * check for these and skip their work when they are absent. onDestroy stops the helpers and
 * releases the wake lock.
 */
package com.aldetro.Service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;

import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.R;

public class netService extends Service {
	private String debug_log = "stuService";

	private stuLogin stuLoginThread;
	private TcpThread tcpThread = null;
	private SendFileThread sendFileThread = null;

	private Notification notification;
	private String localIp = null;

	private NormMulitcast nor;
	
	public boolean useMultiCast=false;
	static public boolean isConnected;
	private String teacherName = null;
	private String teacherIp =null ;
	/**
	 * Stays -1 until a CMD_JOIN_CLASS arrives, and is reported back by CMD_IS_SERVICE.
	 */
	private int connectCh = -1;
	
	private PowerManager.WakeLock wakeLock;

	public netService() {
		super();
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d("Exception1","netService+onCreate");
		localIp = Constant.getInstant().getLocalHostIp();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);  
	    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, netService.class.getName());  
	    wakeLock.acquire();
		// The send operations write the control socket from onStartCommand, on the main thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		serviceUninit();
		super.onDestroy();
	}
	
	/**
	 * The login and TCP helpers are nulled after they are stopped, but the multicast receiver
	 * field is not. The null check on wakeLock means a second call releases nothing.
	 */
	private void serviceUninit() {
		if (stuLoginThread != null) {
			stuLoginThread.stopLogin();
			stuLoginThread = null;
		}
		if (tcpThread != null) {
			tcpThread.stopThread();
			tcpThread = null;
		}
		if(nor!=null){
			nor.destroyNormFileRcv();
		}

		if (wakeLock != null) {  
        	wakeLock.release();  
        	wakeLock = null;  
        }  
		System.gc();
	}
	
	@SuppressWarnings("deprecation")
	private void handleStartCommand(Intent intent) {
		int op;
		if (null == intent) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// A missing SER_OPERATE key reads as 0, which no serviceCmd operation uses, so the
			// switch falls through to default.
			op = bundle.getInt(serviceCmd.SER_OPERATE);
		} else {
			return;
		}
		switch (op) {
		case serviceCmd.CMD_QUERY_CLASS:
			// A repeated query replaces both the login helper and the TCP thread, stopping the old
			// ones first.
			if (stuLoginThread != null) {
				stuLoginThread.stopLogin();
			}
			stuLoginThread = new stuLogin(netService.this);
			if (tcpThread != null) {
				tcpThread.stopThread();
			}
			tcpThread = tcpThread.getInstance(netService.this);
			tcpThread.start();
			break;
		case serviceCmd.CMD_JOIN_CLASS:
			teacherName = bundle.getString(serviceCmd.Name_Teacher);
			teacherIp =bundle.getString(serviceCmd.TeacherIp);
			int w1=bundle.getInt(serviceCmd.Width);
			int h1=bundle.getInt(serviceCmd.Height);
			int ch=bundle.getInt(serviceCmd.Channel);
			String mac=bundle.getString(serviceCmd.Mac);
			connectCh=ch;
			if(tcpThread!=null) {
				tcpThread.setConnectInfo(ch,w1,h1,mac);
			}
			// The receiver is built only on the first join. Later joins with another channel leave
			// the receiver on the first channel, while connectCh and the TCP thread take the new
			// one.
			if(nor==null){
				nor=new NormMulitcast(Constant.getInstant().getLocalHostIp(), ch,netService.this);
		    	nor.startNormFileRcv();
			}
			
			// Skipped when no query has run or when CMD_STOP_QUERY has cleared the helper.
			if (null != stuLoginThread) {
				stuLoginThread.joinClassroom(teacherName);
			}
			break;
		case serviceCmd.CMD_SEND_MSG:
			String msg = bundle.getString(serviceCmd.MsgBorder);
			if(tcpThread!=null) {
				// This operation always uses a fixed code. The disconnect, command, answer and
				// survey operations instead take the code from the TcpCmd extra, which reads as 0
				// when absent.
				tcpThread.SendMessageToTeacher(netCmd.CMD_S2T_MESSAGE, msg);
			}
			break;
		case serviceCmd.CMD_SEND_DISCOMMECT:
			int TcpCmdDis=bundle.getInt(serviceCmd.TcpCmd);
			String disMsg = bundle.getString(serviceCmd.MsgBorder);
			if(tcpThread!=null) {
				tcpThread.SendMessageToTeacher(TcpCmdDis,disMsg);
			}
			break;
		case serviceCmd.CMD_SEND_GROUPMSG:
			String groutMsg = bundle.getString(serviceCmd.MsgBorder);
			if(tcpThread!=null) {
				tcpThread.SendMessageToTeacher(netCmd.CMD_S2S_GROUP_MESSAGE_INFO, groutMsg);
			}
			break;
		case serviceCmd.CMD_SEND_COMMAND:
			int TcpCmd=bundle.getInt(serviceCmd.TcpCmd);
			String commondMsg = bundle.getString(serviceCmd.MsgBorder);
			 
			if(tcpThread!=null) {
				tcpThread.SendMessageToTeacher(TcpCmd,commondMsg);
			} 
			break;
		case serviceCmd.CMD_SEND_ANSWER:
			try{
				// onStartCommand runs on the main thread, so this sleep blocks that thread for one
				// second before the answer is sent.
				Thread.sleep(1000);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
			int TcpCmdAnswer=bundle.getInt(serviceCmd.TcpCmd);
			String commondAnswerMsg = bundle.getString(serviceCmd.MsgBorder);
			 
			if(tcpThread!=null) {
				tcpThread.SendMessageToTeacher(TcpCmdAnswer,commondAnswerMsg);
			}
			break;
		case serviceCmd.CMD_SEND_SURVEY:
			if(tcpThread != null){
				int TcpSurvey=bundle.getInt(serviceCmd.TcpCmd);
				String msgSurvey = bundle.getString(serviceCmd.MsgBorder);
				tcpThread.SendMessageToTeacher(TcpSurvey, msgSurvey);
			}
			break;
		case serviceCmd.CMD_SEND_FILE:
			sendFileThread = new SendFileThread();
			break;
		case serviceCmd.CMD_MEDIA_START:
			useMultiCast=true;
			break;
		case serviceCmd.CMD_FRG_TZ:
			if(tcpThread!= null){
				tcpThread.informFragment();
			}
			break;
		case serviceCmd.CMD_STOP_QUERY:
			if (stuLoginThread != null) {
				stuLoginThread.stopLogin();
				stuLoginThread = null;
			}
			break;
		case serviceCmd.CMD_IS_SERVICE:
			if(tcpThread!= null){
				// Reports "channel,name,ip". Before any join this string is "-1,null,null",
				// because string concatenation prints null references as null.
				tcpThread.isTcpThreadrun(connectCh+","+teacherName+","+teacherIp);
			}
			break;
		case serviceCmd.CMD_OPEN_SET:
			open_set();
			break;
		default:
			break;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Called on every start, so startForeground is repeated with the same id 1234, replacing
		// the earlier notification.
		createNotification();
		handleStartCommand(intent);
		// If the process is killed, the system does not recreate the service until another start
		// intent is sent.
		return START_NOT_STICKY;
	} 
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@SuppressWarnings("deprecation")
	public void createNotification() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		// With FLAG_NO_CREATE this returns only an already existing matching PendingIntent, or
		// null otherwise; a null result leaves the notification without a tap action.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_NO_CREATE);
		notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.notif_logo)
				.setTicker(getString(R.string.app_name))
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.service_runing))
				.setContentIntent(pendingIntent).getNotification();
		startForeground(1234, notification);
	}
	
	public void open_set(){
		Intent i =  new Intent();
		i.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS); 
		// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	
}
