/*
 * Settings menu fragment: it routes taps on its menu entries to the settings, download, upload,
 * cache, server and login screens, and lets a teacher edit the stored server IP and port in an
 * inline panel. Download and upload only open when the application singleton reports a logged-in
 * user. The version check runs an HTTP GET on a background thread and hands the reply to the
 * handler, which either starts an APK download with a status-bar notification or shows a toast.
 * The inline panel and the save step share dbserverid, so opening the panel must come before
 * saving to update rather than insert.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.ServerDaoImpl;
import com.elberio.tool.db.pojo.DbServerModel;
import com.elberio.tool.download.DownFileUtils;
import com.elberio.tool.utils.Constant;
import com.elberio.tool.utils.UtilHttp;
import com.elberio.tool.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class SampleFragment extends Fragment implements View.OnClickListener{

	/**
	 * View references filled once by InitUi; onClick compares incoming view ids against these same
	 * resource ids.
	 */
	private TextView setinfo,usernumber,upload,clearcach,download,login,text_set,server,softupdate,
	text_qxiao,text_bcun;
	private EditText edtext1,edtext2;
	private LinearLayout tool_main_set;
	private BaseDao<DbServerModel> ormSqliteDao3;
	/**
	 * Id of the server row loaded when the panel opened, as text; empty means no row was found and
	 * saving inserts. Being static, it is shared by every instance of this fragment and keeps its
	 * value after the view is recreated.
	 */
	private static String dbserverid="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_itemss, null);
		InitUi(view);
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Must run before any click arrives, since onClick uses the DAO and every view field assigned
	 * here.
	 */
	public void InitUi(View view){
		ormSqliteDao3 = new ServerDaoImpl(getActivity(), new DbServerModel());
		tool_main_set=(LinearLayout) view.findViewById(R.id.tool_main_set);
		text_set=(TextView) view.findViewById(R.id.text_set);
		text_set.setOnClickListener(this);
		download=(TextView) view.findViewById(R.id.download);
		login=(TextView) view.findViewById(R.id.login);
		upload=(TextView) view.findViewById(R.id.upload);
		clearcach=(TextView) view.findViewById(R.id.clearcache);
		setinfo=(TextView) view.findViewById(R.id.setinfo);
		usernumber=(TextView) view.findViewById(R.id.usernumber);
		server=(TextView) view.findViewById(R.id.server);
		softupdate=(TextView) view.findViewById(R.id.softupdate);
		usernumber.setText(ConstantApplication.getInstance().getUsername());
		edtext1=(EditText) view.findViewById(R.id.editText1);
		// Alpha runs from 0 to 255, so 180 leaves the field backgrounds about 70% opaque; the
		// cancel button at 60 is about 24%.
		edtext1.getBackground().setAlpha(180);
		edtext2=(EditText) view.findViewById(R.id.editText2);
		edtext2.getBackground().setAlpha(180);
		text_qxiao=(TextView) view.findViewById(R.id.text_qxiao);
		text_bcun=(TextView) view.findViewById(R.id.text_bcun);
		text_qxiao.setOnClickListener(this);
		text_bcun.setOnClickListener(this);
		text_qxiao.getBackground().setAlpha(60);
		
		setinfo.setOnClickListener(this);
		download.setOnClickListener(this);
		login.setOnClickListener(this);
		upload.setOnClickListener(this);
		clearcach.setOnClickListener(this);
		server.setOnClickListener(this);
		softupdate.setOnClickListener(this);
		// Only the logged-in case is relabelled here; otherwise the label keeps whatever the
		// layout declares.
		if(ConstantApplication.getInstance().isIslogin()){
			login.setText(R.string.unlogin);
		}
		
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.setinfo) {
			setGroup();
		} else if (i == R.id.download) {
			if(ConstantApplication.getInstance().isIslogin()){
				download();
			}else {
				Toast.makeText(getActivity(), "请选择在线登陆,然后下载数据...", Toast.LENGTH_SHORT).show();
			}
		} else if (i == R.id.upload) {
			if(ConstantApplication.getInstance().isIslogin()){
				upload();
			}else {
				Toast.makeText(getActivity(), "请选择在线登录，然后上传数据...", Toast.LENGTH_SHORT).show();
			}
		} else if (i == R.id.login) {
			if(ConstantApplication.getInstance().isIslogin()){
				unlogin();
			}else {
				login();
			}
		} else if (i == R.id.clearcache) {
			Intent intents = new Intent(getActivity(), ClearcacheActivity.class);
			startActivity(intents);
		} else if (i == R.id.server) {
			Intent intent = new Intent(getActivity(), ServerActivity.class);
			startActivity(intent);
		} else if (i == R.id.softupdate) {
			// The update check is only started when WifiUtils reports Wi-Fi; otherwise a toast
			// asks the user to check the network.
			if(new WifiUtils(getActivity()).isWifiVisible()){  
				checkVersion();
			}else{
				Toast.makeText(getActivity(), "请检查网络是否可用...", Toast.LENGTH_SHORT).show();
			}
		} else if (i == R.id.text_set) {
			//判断是否是老师
			if("teacher".equals(ConstantApplication.getInstance().getLx())){
				text_set.setBackgroundResource(R.drawable.img_main_set);
				tool_main_set.setVisibility(View.VISIBLE);
				// Every row overwrites the fields, so with several rows the panel shows the last
				// one and dbserverid holds that row's id; with null or no rows the fields keep
				// their previous text.
				List<DbServerModel> slist = ormSqliteDao3.find();//查询所有服务器的ip和端口
				if(slist!=null){
					for(DbServerModel model:slist){
						edtext1.setText(model.getIp());
						edtext2.setText(model.getPort());
						dbserverid=model.getId()+"";
					}
				}
				
			}else{
				Toast.makeText(getActivity(), "学生没有权限！！", Toast.LENGTH_SHORT).show();
			}
		} else if (i == R.id.text_qxiao) {
			text_set.setBackgroundColor(getResources().getColor(R.color.menu_item));
			tool_main_set.setVisibility(View.GONE);
		} else if (i == R.id.text_bcun) {
			String serip=edtext1.getText().toString();
			String serport=edtext2.getText().toString();
			// With no loaded row, a new row is saved only when both fields are non-empty; with one
			// empty, nothing is stored but the panel still closes below.
			if("".equals(dbserverid)){
				if(!"".equals(serip)&&!"".equals(serport)){
					DbServerModel model=new DbServerModel();
					model.setIp(serip);
					model.setPort(serport);
					ormSqliteDao3.save(model);//如果没有设置服务器则保存服务器
				}
				
			}else{
				DbServerModel model=new DbServerModel();
				model.setIp(serip);
				model.setPort(serport);
				// dbserverid was built from an int id in the panel-open branch, so it parses back
				// to that same row id, e.g. "3" becomes 3.
				model.setId(Integer.parseInt(dbserverid));
				ormSqliteDao3.update(model);//如果设置过服务器则更新服务器
			}
			// Both save paths end by restoring the menu-item colour and hiding the panel, the same
			// as cancel.
			text_set.setBackgroundColor(getResources().getColor(R.color.menu_item));
			tool_main_set.setVisibility(View.GONE);
		}
	}
	/**
	 * 登录
	 */
	public void login(){
		Intent intent = new Intent(getActivity(), MainLoginActivity.class);
		startActivity(intent);
		// The host activity is finished after the login screen starts, so this menu is rebuilt
		// when the user returns.
		getActivity().finish();
	}
	/**
	 * 下载
	 */
	public void download(){
		Intent intent = new Intent(getActivity(), DownLoadActivity.class);
		// All four extras are passed as strings, fixed here to "1", "0", "0", "0".
		intent.putExtra("data", "1");
		intent.putExtra("cid", "0");
		intent.putExtra("pid", "0");
		intent.putExtra("chap", "0");
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode picks the label (1 shows the logout text, 2 the login text); requestCode
		// is ignored.
		switch (resultCode) {
		case 1:
			login.setText(R.string.unlogin);
			break;
		case 2:
			login.setText(R.string.login);
			break;
		default:
			break;
		}
	}
	/**
	 * 注销
	 */
	protected void unlogin(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确定要注销登录吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Confirming logout relabels the button and then reopens the login screen, which
				// also finishes the host activity.
				login.setText(R.string.login);
				login();
			}
		});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	public void setGroup(){
		Intent set_intent = new Intent(getActivity(),SetActivity.class);
		startActivity(set_intent);
	}
	
	public void upload(){
		Intent intent = new Intent(getActivity(), UploadActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * Builds a notification with the custom down_notification layout, wraps the single URL in a
	 * one-element list, and runs DownFileUtils on a new thread so the download stays off the UI
	 * thread.
	 */
	public void InitDownLoadApk(String url){
		
		NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        //设置状态栏中的小图片
        notification.icon = R.drawable.logo;
        //在状态栏上面滚动的标签
        notification.tickerText = getResources().getString(R.string.downloadinfo);
        //设置下载时通知栏显示的界面
        RemoteViews notificationViews = new RemoteViews(getActivity().getPackageName(), R.layout.down_notification);
        notificationViews.setImageViewResource(R.id.imageView1, R.drawable.logo);
        //初始化url
        List<String> Items= new ArrayList<String>(); 
        Items.add(url);
        DownFileUtils downFileUtils = new DownFileUtils(getActivity(), Items, notificationManager, notification, notificationViews,getResources().getString(R.string.updateapk),Constant.LOGISAPKS);
        new Thread(downFileUtils).start();
	}
	/**
	 * 检查是否有新的版本
	 */
	public void checkVersion(){
		final String filename=getResources().getString(R.string.updateapkversion);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The file name comes from the same string resource that the handler later appends
				// to the download URL.
				String url =  "http://"+Constant.UPDATEAPKSERVER+"/ApkServer/getVersion.php?type=eval&filename="+filename;
				String result=UtilHttp.queryStringForGet(url);
				// A null reply becomes an empty string so the handler's trim cannot fail; empty
				// then counts as no update.
				if(result == null){
					result = "";
				}
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj=result;
				handler.sendMessage(msg);
				
			}
		}).start();
	}
	
	/**
	 * Constructed with no Looper argument, this handler binds to the thread that creates the
	 * fragment, so replies posted from the worker thread are handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// 回复到达前用户已离开列表
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 0:
				// The reply is trimmed before comparing, so a body such as " 1\n" becomes "1" and
				// starts the APK download; any other text shows the no-update toast.
				String result=((String) msg.obj).trim();
				if("1".equals(result)){
					InitDownLoadApk("http://"+Constant.UPDATEAPKSERVER+"/ApkServer/Evalapks/"+getResources().getString(R.string.updateapkversion));
				}else{
					Toast.makeText(getActivity(), "无版本更新...", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
}
