/*
 * Splash screen that fades in a background view and, after a fixed delay, opens either the main
 * screen or the login screen. It registers one handler for two message types with
 * msgHandlerManager. A Type_HasNetService message carries login info, which is handed to
 * StuApplication and sets the shared static serviceIsStart flag. The self-sent Type_IndexToMain
 * message later reads that flag to pick the next screen.
 */
package com.aldetro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.elberio.tool.utils.L;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Service.serviceCmd;
import com.aldetro.base.activity.MyBaseActivity;

/**
 * 首页
 */
public class IndexActivity extends MyBaseActivity {
	private View view;
	private Handler mHandler;
	private StuApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		application = (StuApplication) getApplicationContext();
		application.isServer();
		// Reset so the choice at Type_IndexToMain depends only on a Type_HasNetService message
		// received during this launch.
		StuApplication.serviceIsStart = false;
		view = findViewById(R.id.index_bg_jb);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.what must hold an enum ordinal, as the delayed send below does; any other
				// value throws ArrayIndexOutOfBoundsException.
				serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[msg.what];
				switch (msgtype) {
				case Type_HasNetService:
					Bundle bundle = msg.getData();
					// 启动成功后，保存用户信息
					StuApplication.serviceIsStart = true;
					String loginInfo = bundle.getString("Tag_LoginInfo");
					// The info needs at least six comma-separated fields, with fields 0, 3, 4 and
					// 5 numeric, or this throws. Example: "3,a,b,1,0,2" gives initLoginInfo("b",
					// "a", 3), saveTeaMessage(1, 0) and notHand 2.
					String[] s = loginInfo.split(",");
					int chan = Integer.parseInt(s[0]);
					application.initLoginInfo(s[2], s[1], chan);
					int msgBlankScreen = Integer.parseInt(s[3]);
					int msgQuit = Integer.parseInt(s[4]);
					int msgNotHand = Integer.parseInt(s[5]);
					application.saveTeaMessage(msgBlankScreen, msgQuit);
					application.getUser_2().notHand = msgNotHand;
					break;
				case Type_IndexToMain:
					// 首页跳转
					if (StuApplication.serviceIsStart) {
						L.d("启动之前的 main ");
						Intent intent = new Intent(IndexActivity.this,
								MainActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(IndexActivity.this,LoginActivity.class);
						startActivity(intent);
					}
					finish();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		msgHandlerManager.getInstance().RegisterHandler(
				serviceCmd.MsgType.Type_HasNetService, mHandler);
		msgHandlerManager.getInstance().RegisterHandler(
				serviceCmd.MsgType.Type_IndexToMain, mHandler);
		// The 5000 ms delay outlasts the 3000 ms fade, so the animation ends before the screen is
		// left.
		mHandler.sendEmptyMessageDelayed(
				serviceCmd.MsgType.Type_IndexToMain.ordinal(), 5000);
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(3000);
		view.startAnimation(aa);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
