/*
 * Application object for the student side. At start it sets up the shared image loader and
 * restores a saved API address. After that it is the one place screens use to drive netService and
 * to hold classroom session state. Each service method packs its arguments into an Intent, tags it
 * with a serviceCmd operation code and delivers it with startService, so the service receives
 * commands one Intent at a time. Session data lives in User and in boolean flags with plain
 * accessors. Power locks, the screen broadcast receiver and the update overlay are also managed
 * here.
 */
package com.aldetro.Activity.Application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.aldetro.Activity.helper.InstallPopWindow;
import com.aldetro.Activity.stuBroardCastReceiver;
import com.aldetro.Service.netService;
import com.aldetro.Service.serviceCmd;
import com.aldetro.util.Url;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;

import Media.NormMulitcastStream;

/**
 * 学生端应用：课堂会话状态，向 netService 发送操作
 */
public class StuApplication extends ConstantApplication {
	/** 与教师的课堂连接是否存在 */
	public static boolean serviceIsStart = false;
	/**
	 * Shared loader and display options, set in onCreate and null before it runs.
	 */
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	/** 屏幕广播接收 */
	public static NormMulitcastStream mediaStream;

	private User user = new User();
	private InstallPopWindow installPopWindow;
	/**
	 * Created on the first DisableCpuHalt call and reused after that.
	 */
	private PowerManager.WakeLock cpuLock;

	private boolean login = false;
	private boolean lockping = false;
	private boolean anwers = false;
	private boolean survey = false;
	private boolean handState = false;
	private boolean notHand = true;
	private boolean studyBroadcast = false;

	/** 当前课堂会话信息 */
	public static class User {
		public int channelNumber;
		public int blankScreen;
		public int quit;
		public int notHand;
		public String teaName;
		public String stuName = "";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载
		imageLoader = ImageLoader.getInstance();
		// Uses the loader's default configuration for this context.
		imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());
		// Shows placeholders while loading and on failure and caches in memory. RGB_565 uses 2
		// bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.default_picture)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 课堂消息接收
		stuBroardCastReceiver.setContext(this);
		// An empty saved "app_url" leaves Url's address as it is; any other saved value replaces
		// it.
		String url = Util.getstrPrefarence(this, "app_url", "");
		if (!"".equals(url)) {
			Url.setAPI_Ip(url);
		}
	}

	/**
	 * Targets netService explicitly and adds the operation code. startService starts the service
	 * if needed and delivers this Intent to it.
	 */
	private void service(int op, Intent intent) {
		intent.setClass(this, netService.class);
		intent.putExtra(serviceCmd.SER_OPERATE, op);
		startService(intent);
	}

	/**
	 * Variant for commands that carry a TCP command code and message text.
	 */
	private void service(int op, int tcpCmd, String msg) {
		Intent intent = new Intent();
		intent.putExtra(serviceCmd.TcpCmd, tcpCmd);
		intent.putExtra(serviceCmd.MsgBorder, msg);
		service(op, intent);
	}

	/**
	 * Starts the service without any operation extra.
	 */
	public void startStuService() {
		startService(new Intent(this, netService.class));
	}

	public void stopStuService() {
		stopService(new Intent(this, netService.class));
	}

	public void serviceQueryServer() {
		service(serviceCmd.CMD_QUERY_CLASS, new Intent());
	}

	/**
	 * The join request carries teacher name, IP, width, height, channel and MAC under serviceCmd
	 * keys.
	 */
	public void serviceQuestAdd(String teaName, String teaIp, int w, int h, int ch, String mac) {
		Intent intent = new Intent();
		intent.putExtra(serviceCmd.Name_Teacher, teaName);
		intent.putExtra(serviceCmd.TeacherIp, teaIp);
		intent.putExtra(serviceCmd.Width, w);
		intent.putExtra(serviceCmd.Height, h);
		intent.putExtra(serviceCmd.Channel, ch);
		intent.putExtra(serviceCmd.Mac, mac);
		service(serviceCmd.CMD_JOIN_CLASS, intent);
	}

	public void serviceSendMsg(String msg) {
		Intent intent = new Intent();
		intent.putExtra(serviceCmd.MsgBorder, msg);
		service(serviceCmd.CMD_SEND_MSG, intent);
	}

	public void serviceDisconnect(int tcpCmd, String msg) {
		service(serviceCmd.CMD_SEND_DISCOMMECT, tcpCmd, msg);
	}

	public void serviceSendGroupMsg(String msg) {
		Intent intent = new Intent();
		intent.putExtra(serviceCmd.MsgBorder, msg);
		service(serviceCmd.CMD_SEND_GROUPMSG, intent);
	}

	public void serviceDisconnectFile(int tcpCmd, String msg) {
		service(serviceCmd.CMD_SEND_COMMAND, tcpCmd, msg);
	}

	public void serviceAnswer(int tcpCmd, String msg) {
		service(serviceCmd.CMD_SEND_ANSWER, tcpCmd, msg);
	}

	public void serviceStopQueryServer() {
		service(serviceCmd.CMD_STOP_QUERY, new Intent());
	}

	public void serviceMediaStart() {
		service(serviceCmd.CMD_MEDIA_START, new Intent());
	}

	public void serviceFragmentMsg() {
		service(serviceCmd.CMD_FRG_TZ, new Intent());
	}

	public void isServer() {
		service(serviceCmd.CMD_IS_SERVICE, new Intent());
	}

	public void serviceSurvey(int tcpCmd, String msg) {
		service(serviceCmd.CMD_SEND_SURVEY, tcpCmd, msg);
	}

	public User getUser_2() {
		return user;
	}

	/**
	 * Only the teacher name and channel are stored in user.
	 */
	public void initLoginInfo(String teaIp, String teaName, int channel) {
		user.teaName = teaName;
		user.channelNumber = channel;
	}

	public void saveTeaMessage(int blankScreen, int quit) {
		user.blankScreen = blankScreen;
		user.quit = quit;
	}

	public void setStuName(String stuName) {
		user.stuName = stuName;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isLogin() {
		return login;
	}

	public void Logout() {
		login = false;
	}

	public void setLockping(boolean lockping) {
		this.lockping = lockping;
	}

	public boolean isLockping() {
		return lockping;
	}

	public void setAnwers(boolean anwers) {
		this.anwers = anwers;
	}

	public boolean isAnwers() {
		return anwers;
	}

	public void setSurvey(boolean survey) {
		this.survey = survey;
	}

	public boolean isSurvey() {
		return survey;
	}

	public void setHand_State(boolean handState) {
		this.handState = handState;
	}

	public boolean isHandState() {
		return handState;
	}

	public void setIsNotHand(boolean notHand) {
		this.notHand = notHand;
	}

	public boolean isNotHand() {
		return notHand;
	}

	public void setIsStudyBroadcast(boolean studyBroadcast) {
		this.studyBroadcast = studyBroadcast;
	}

	public boolean isStudyBroadcast() {
		return studyBroadcast;
	}

	/**
	 * Always returns true.
	 */
	public boolean isMessage() {
		return true;
	}

	// 点亮屏幕
	@SuppressWarnings("deprecation")
	public void WakeUpScreen() {
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
		// ON_AFTER_RELEASE lets it stay lit for the usual timeout, so the lock can be released at
		// once.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "StuApplication:screen");
		wl.acquire();
		wl.release();
	}

	// 上课期间CPU不休眠
	public void DisableCpuHalt() {
		if (cpuLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			cpuLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StuApplication:cpu");
			// The lock is not reference counted, so one release in enableCpuHalt undoes any number
			// of acquire calls.
			cpuLock.setReferenceCounted(false);
		}
		cpuLock.acquire();
	}

	public void enableCpuHalt() {
		// Does nothing if DisableCpuHalt was never called.
		if (cpuLock != null) {
			cpuLock.release();
		}
	}

	// 接收屏幕广播
	public void startMediaStreamRcv(int ch, Point screen) {
		// Any previous receiver is stopped first so mediaStream holds at most one. The new one
		// receives channel ch at the address from Constant.getLocalHostIp.
		stopMediaStreamRcv();
		mediaStream = new NormMulitcastStream(Constant.getLocalHostIp(), ch, screen, this);
		mediaStream.startReceive();
	}

	public void stopMediaStreamRcv() {
		if (mediaStream != null) {
			mediaStream.stopReceive();
			mediaStream = null;
		}
	}

	// 停止VNC
	public void stopVnc() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.example.vncservice",
				"com.example.vncservice.service.VncService"));
		stopService(intent);
	}

	// 恢复系统状态栏
	public void addui() {
		Intent i = new Intent("mia.control.bar");
		i.putExtra("iscontrol", false);
		sendBroadcast(i);
	}

	// 检查更新
	public void isupdate() {
		// Creates the InstallPopWindow that showupdialog's confirm button calls, so this must run
		// before that button is pressed.
		installPopWindow = new InstallPopWindow(this);
	}

	// 提示更新
	public void showupdialog() {
		// Adds an overlay window of TYPE_PHONE through WindowManager so it can appear from the
		// application context. Both buttons remove the view; confirm then calls
		// installPopWindow.ups.
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.type = WindowManager.LayoutParams.TYPE_PHONE;
		final View upView = LayoutInflater.from(this).inflate(R.layout.updatedialog, null, false);
		((TextView) upView.findViewById(R.id.tip)).setText("发现新版本，是否更新？");
		upView.findViewById(R.id.up_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wm.removeView(upView);
				installPopWindow.ups();
			}
		});
		upView.findViewById(R.id.up_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wm.removeView(upView);
			}
		});
		wm.addView(upView, lp);
	}

	public String getMacInfo() {
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// MAC of the current Wi-Fi connection, as WifiManager reports it.
		return wifi.getConnectionInfo().getMacAddress();
	}

	@SuppressWarnings("deprecation")
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only Wi-Fi counts; other network types report false.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public String getCurrentTime() {
		// 24-hour time such as 14:05:09, in the default time zone.
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}
}
