/*
 * Runs the app's login screen, which signs a user in either online against a web server or offline
 * against locally saved accounts, then opens MainActivity. onResume's LoadData reads saved users
 * from ormSqliteDao into map_db and prefills the fields. For online login, HttpThread sends a GET
 * request and posts the reply to handler as message 0, while TimeoutThread posts message 1 after
 * ten seconds. The shared isTimeout flag decides which of the two messages wins. The settings
 * dialog edits the group and server rows that InitData copies into ConstantApplication, and both
 * login paths refuse to run until a jid is set.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aldetro.Activity.R;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.GroupDaoImpl;
import com.elberio.tool.db.daoImpl.LoginUserDaoImpl;
import com.elberio.tool.db.daoImpl.ServerDaoImpl;
import com.elberio.tool.db.helper.DownloadManager;
import com.elberio.tool.db.pojo.DbGroupModel;
import com.elberio.tool.db.pojo.DbLoginUserModel;
import com.elberio.tool.db.pojo.DbServerModel;
import com.elberio.tool.service.UpLoadService;
import com.elberio.tool.utils.BASE64;
import com.elberio.tool.utils.Util;
import com.elberio.tool.utils.UtilHttp;
import com.elberio.tool.utils.WifiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences lint for the anonymous Handler subclass and the Toast calls in this activity.
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class MainLoginActivity extends Activity implements Initinterface , OnClickListener{
	private DownloadManager dlm; 
	
	
	private ImageView img1,img2,img3,img4;
	private EditText Username,Password;
	private TextView btn_login,btn_reset,btn_remove,btn_save,Jidtishi,Promx,Proclose;
	private ProgressBar Probar;
	private HttpThread httpThread;
	// false selects online login (imageView1) and true selects offline login (imageView2); onClick
	// reads it when the login button is pressed.
	private boolean radioflag=false;//单选框标识
	// Remember-password state, saved as Remepass "yes" or "no". LoadData sets it to true for a
	// remembered last user, imageView3 toggles it, and LoadData never resets it to false.
	private boolean checkflag=false;//复选框标识
	private List<DbLoginUserModel> list;
	// Rebuilt on every LoadData and keyed by user name; offline login checks credentials against
	// it and the online reply handler uses it to choose between updating a row and inserting one.
	private Map<String,DbLoginUserModel> map_db=new HashMap<String, DbLoginUserModel>();
	private BaseDao<DbLoginUserModel> ormSqliteDao;	
	private BaseDao<DbGroupModel> ormSqliteDao2;
	private BaseDao<DbServerModel> ormSqliteDao3;
	//Dialog事件
	private AlertDialog mDialog,proDialog,CloseDialog;//系统设置弹出框、进度条显示、退出确认框
	//系统设置dialog中需要用的控件
	private EditText Jid,Xxmc,Serip,Serport,Networkdserver;
	// These are static, so they outlive this instance. username and userpass keep the typed
	// credentials for the handler, which reads them after the HTTP reply arrives. An empty
	// dbgroupid or dbserverid means no row exists yet, so saving the settings inserts a row
	// instead of updating one.
	private static String username="",userpass="",dbgroupid="",dbserverid="";//dbgropuid为数据库存取的id 
	// Reset to false before each request and set to true by TimeoutThread; while it is true,
	// handler drops a late message 0 reply.
	private static boolean isTimeout=false;//判断是否是http请求是否超时了，true为超时了
	
	//重写方法-------------------------------------------------------------------------------------------------------------------
	//创建函数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitUi looks up its views.
		setContentView(R.layout.mainlogin);
		dlm = new DownloadManager(this);
		InitUi();
		
		// Reads the "name" and "jid" preferences with "" as the fallback and shows them in a short
		// toast, separated by spaces.
		String t1=Util.getstrPrefarence(this, "name", "");  
		String t3=Util.getstrPrefarence(this, "jid", ""); 
		Toast.makeText(this, t1+"    "+t3, Toast.LENGTH_SHORT).show();
		
		// The DAOs must exist before InitData and onResume's LoadData query them.
		ormSqliteDao=new LoginUserDaoImpl(getApplicationContext(),new DbLoginUserModel());
		ormSqliteDao2=new GroupDaoImpl(getApplicationContext(), new DbGroupModel());
		ormSqliteDao3=new ServerDaoImpl(getApplicationContext(), new DbServerModel());
		
		// InitSystemSet must run before InitData because it inflates the EditTexts that InitData
		// fills. InitProgressDialog creates Probar and Promx, which Onlinelogin uses.
		InitSystemSet();
		InitData();
		InitProgressDialog();
	}
	private void startService() {
	    Intent intent = new Intent(this, UpLoadService.class);  
	    startService(intent);  
	} 
	@Override
	protected void onResume(){
		// LoadData runs on every resume, so the saved users and the prefilled fields are read
		// again each time the screen returns.
		LoadData();
		super.onResume();		
	}
	
	//初始化控件
	@Override
	public void InitUi() {
		img1=(ImageView) findViewById(R.id.imageView1);
		img2=(ImageView) findViewById(R.id.imageView2);
		img3=(ImageView) findViewById(R.id.imageView3);
		img4=(ImageView) findViewById(R.id.imageView4);
		Username=(EditText) findViewById(R.id.username);
		Password=(EditText) findViewById(R.id.password);
		btn_login=(TextView) findViewById(R.id.btn_login);
		btn_reset=(TextView) findViewById(R.id.btn_reset);
		btn_login.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
	}

	@Override
	public void InitAny() {
		
	}

	//加载数据
	@Override
	public void LoadData() {
		// Clearing first drops the entries from the previous resume before the table is read
		// again.
		map_db.clear();//清空map容器
		list=ormSqliteDao.find();

		if (list!=null) {
			for (DbLoginUserModel un : list) {
				// If two rows share a user name, the later row replaces the earlier one in the
				// map.
				map_db.put(un.getUserenname(), un);
				// Only the row marked as last user prefills the form. Both login paths set every
				// row to "0" before marking one row "1", so at most one row is expected to match.
				if ("1".equals(un.getLast())) {
					Username.setText(un.getUserenname());
					if ("yes".equals(un.getRemepass())) {
						try {
							// The stored password is Base64 text. If decoding throws, the field
							// stays as it was, but the box is still ticked below.
							Password.setText(BASE64.decryptBASE64(un.getPassword()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						checkflag=true;
						img3.setImageResource(R.drawable.checkbox);
					}
				}
			}
		}		
	}
	//点击事件
	@Override
	public void onClick(View v) {
		// Handles every listener that InitUi registers, matched by view id.
		int id=v.getId();
		if (id==R.id.imageView1) {//在线模式
			radioflag=false;
			img2.setImageResource(R.drawable.radio_off);
			img1.setImageResource(R.drawable.radio_on);
		}else if (id==R.id.imageView2) {//单机模式
			radioflag=true;
			img1.setImageResource(R.drawable.radio_off);
			img2.setImageResource(R.drawable.radio_on);
		}else if (id==R.id.imageView3) {//记住密码
			if (checkflag==true) {
				checkflag=false;
				img3.setImageResource(R.drawable.unchecked);
			}else {
				checkflag=true;
				img3.setImageResource(R.drawable.checkbox);
			}
		}else if (id==R.id.btn_login) {//登录按钮
			// Offline login is wrapped because the Base64 helper declares Exception; a failure is
			// only printed.
			if (radioflag==true) {
				try {
					Unonlinelogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				Onlinelogin();
			}
		}else if (id==R.id.btn_reset) {//取消按钮
			// Clears only the two text fields; the mode and the remember box stay as they are.
			Username.setText("");
			Password.setText("");
		}else if (id==R.id.imageView4) {//系统设置
			Systemset();
		}
	}
	
	//自定义函数--------------------------------------------------------------------------------------------------------
	
	public void Unonlinelogin() throws Exception{//离线登录
		// The typed values go into the static fields that the later steps read.
		username=Username.getText().toString();
		userpass=Password.getText().toString();
		// "".equals is tested first and cannot throw on null, so a jid that is null or empty both
		// stop here with a toast.
		if ("".equals(ConstantApplication.getInstance().getJid())||ConstantApplication.getInstance().getJid()==null) {
			Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\u03f5\u0373\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00fc\ufffd\ufffd\u017a\ufffd...", Toast.LENGTH_SHORT).show();
		}else {
			if ("".equals(username)||"".equals(userpass)) {
				Toast.makeText(getApplicationContext(), "\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubcbb\ufffd\ufffd\u03aa\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
			}else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 关闭软件盘
				imm.hideSoftInputFromWindow(Password.getWindowToken(), 0);
				// Only users already in the local table can log in offline. The only insert of a
				// DbLoginUserModel is in handler, after a successful online login.
				boolean yanzheng=map_db.containsKey(username);
				if (yanzheng) {
					DbLoginUserModel user=map_db.get(username);
					// The typed password is Base64-encoded and compared with the stored encoded
					// string; stored values are never decoded here.
					if (user.getPassword().equals(BASE64.encryptBASE64(userpass))) {
						// Clears the last-user flag on every row before marking this user, so the
						// next LoadData finds a single user to prefill.
						String sql="UPDATE DbLoginUserModel SET LAST='0'";
						ormSqliteDao.executeSql(sql);
						DbLoginUserModel dbuser=map_db.get(username);
						dbuser.setLast("1");
						if (checkflag) {
							dbuser.setRemepass("yes");
						}else {
							dbuser.setRemepass("no");
						}
						ormSqliteDao.update(dbuser);
						ConstantApplication.getInstance().setUserid(dbuser.getCfid());
						ConstantApplication.getInstance().setUsername(username);
						// Islogin false marks an offline session; the online path sets it to true.
						ConstantApplication.getInstance().setIslogin(false);
						ConstantApplication.getInstance().setPass(userpass);
						ConstantApplication.getInstance().setLx(dbuser.getLx());
						Log.e("debug", "userid"+dbuser.getCfid()+"username"+username+"lx"+dbuser.getLx());
						Intent intent=new Intent(MainLoginActivity.this,MainActivity.class);
						startActivity(intent);
						// Finishing means Back from MainActivity does not return to this screen.
						finish();
					}else {
						Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
					}			
				}else {
					Toast.makeText(getApplicationContext(), "\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	public void Onlinelogin(){//在线登录
		
		username=Username.getText().toString();
		userpass=Password.getText().toString();
		
		if ("".equals(ConstantApplication.getInstance().getJid())||ConstantApplication.getInstance().getJid()==null) {
			
			Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\u03f5\u0373\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00fc\ufffd\ufffd\u017a\ufffd...", Toast.LENGTH_SHORT).show();
			
		}else {
			if ("".equals(username)||"".equals(userpass)) {
				Toast.makeText(getApplicationContext(), "\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubcbb\ufffd\ufffd\u03aa\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
			}else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 关闭软件盘
				imm.hideSoftInputFromWindow(Password.getWindowToken(), 0);
				WifiUtils wifi=new WifiUtils(getApplicationContext());
				// Online login needs WiFi, as reported by WifiUtils; otherwise only a toast is
				// shown.
				if (wifi.isWifiVisible()) {
					Probar.setVisibility(View.VISIBLE);
					Promx.setText("\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\u06b5\ufffd\u00bc,\ufffd\ufffd\ufffd\u0535\ufffd...");
					// While a request is pending the close label has no listener, so the dialog
					// cannot be closed by it. add_close attaches one again after a failure or
					// timeout.
					Proclose.setOnClickListener(null);
					if (proDialog!=null) {
						proDialog.show();
					}
					// isTimeout must be cleared before the thread starts, or a fast reply could be
					// dropped as late.
					isTimeout=false;
					httpThread=new HttpThread(username, userpass);
					httpThread.start();
					// Schedules the 10000 ms (ten-second) timeout on the same handler, so it runs
					// on the main thread; handler cancels it when message 0 arrives.
					handler.postDelayed(TimeoutThread,10000);
				}else {
					Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffdWIFI\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
				}
			}
		}		
	}
	
	// Sets isTimeout before sending message 1, so a message 0 that is handled after it is ignored.
	Runnable TimeoutThread = new Runnable()
	{		
		@Override
		public void run() {
			isTimeout=true;
			Message msg = handler.obtainMessage();// 实例化消息对象
			msg.what = 1;// 标识消息的标识1	
			handler.sendMessage(msg);
		}
	};
	
	
	// Created while the activity is built on the main thread, so handleMessage runs on that thread
	// and may change views.
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) { //服务器调用
				// Cancels the pending timeout. If the timeout has already run, isTimeout is true
				// and this reply is skipped.
				handler.removeCallbacks(TimeoutThread);//销毁超时线程
				if (!isTimeout) {//如果没超时
					
                        String result = msg.getData().getString("result");  
                        if (result!=null) {
                        	if (!"-1".equals(result)) {
                        		// A successful reply has three dash-separated parts, for example
                        		// "25-x-1": cfid becomes "25", re[2] "1" gives "teacher", "0"
                        		// gives "student" and "3" stops with a message in the dialog.
                        		// re[1] is not read. Any other re[2], such as "2", leaves lx null
                        		// and the login still goes ahead. An empty reply splits into one
                        		// part and takes the failure branch, which appends the reply text.
                        		String[] re=result.split("-");
                        		if (re.length==3) {
                        			String cfid=re[0];
                        			String lx=null;
                        			if ("1".equals(re[2])) {
									lx="teacher";
                        			}else if ("0".equals(re[2])) {
									lx="student";
								}else if ("3".equals(re[2])) {
									// Lets the user close the dialog now that the request has
									// ended.
									add_close();
									Probar.setVisibility(View.GONE);
									Promx.setText("\ufffd\ufffd\ufffd\u9f2f\ufffd\u017a\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\u0237...");
									return;
								}
                    	
								// The session values are stored before the local account row is
								// written.
								ConstantApplication.getInstance().setLx(lx);
								ConstantApplication.getInstance().setUserid(cfid);
								ConstantApplication.getInstance().setIslogin(true);
								ConstantApplication.getInstance().setPass(userpass);
								ConstantApplication.getInstance().setUsername(username);
								// As in the offline path, only the user who just logged in is left
								// marked as last.
								String sql="UPDATE DbLoginUserModel SET LAST='0'";
								ormSqliteDao.executeSql(sql);
								// An existing row takes the new password, last flag, remember flag
								// and type. Its cfid and id are not touched, so a password changed
								// on the server replaces the saved one.
								if (map_db.containsKey(username)) {
									DbLoginUserModel model=map_db.get(username);
									try {
										model.setPassword(BASE64.encryptBASE64(userpass));
									} catch (Exception e) {
										e.printStackTrace();
									}
									model.setLast("1");
									if (checkflag) {
										model.setRemepass("yes");
									}else {
										model.setRemepass("no");
									}
									model.setLx(lx);
									ormSqliteDao.update(model);
								}else {
									DbLoginUserModel model=new DbLoginUserModel();
									model.setCfid(cfid);
									model.setUserenname(username);
									try {
										model.setPassword(BASE64.encryptBASE64(userpass));
									} catch (Exception e) {
										e.printStackTrace();
									}
									// When the box is unticked, a new row's Remepass is not set
									// and keeps the model's default.
									if (checkflag) {
										model.setRemepass("yes");
									}
									
									// cfid must be numeric, because Integer.parseInt throws
									// otherwise; id and Ssjg both come from it.
									model.setId(Integer.parseInt(cfid));//本来是一样的
									model.setSsjg(cfid);
									model.setLast("1");
									model.setLx(lx);
									Log.e("debug", "id:"+Integer.parseInt(cfid)+"cfid"+cfid+"lx"+lx);
									ormSqliteDao.save(model);
								}
								Intent intent=new Intent(MainLoginActivity.this,MainActivity.class);
								startActivity(intent);
								finish();
                        	}else {
								add_close();
								Probar.setVisibility(View.GONE);
								Promx.setText("\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd...."+result);
							}
                        	}else {
								add_close();
								Probar.setVisibility(View.GONE);
								Promx.setText("\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\u0237....");
							}
                        	
                        }else {
							Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
						}
					
				}
			}
			// Timeout path: interrupts the request thread and shows the failure text with a
			// closable dialog; any later reply is dropped by the isTimeout check.
			if (msg.what == 1) { //定时超时处理  
				Log.e("tag", "tag");
				httpThread.interrupt();
				add_close();
				Probar.setVisibility(View.GONE);
				Promx.setText("\ufffd\ufffd\u00bc\ufffd\ufffd\u02b1,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
			}
		}
	};
	
	// Holds its own copies of the credentials, so later edits to the form do not change a request
	// that is already running.
	class HttpThread extends Thread//网络访问线程
	{
		String username;
		String userpass;
		public HttpThread(String username,String userpass) {
			this.username=username;
			this.userpass=userpass;
		}

		public void run()
		{			
			// The raw values are a fallback if encoding throws. UTF-8 is a charset every Java
			// platform must support, so the catch is not normally reached.
			String encodedName=username;
			String encodedPass=userpass;
			String encodedJid=ConstantApplication.getInstance().getJid();
			try {
				encodedName=URLEncoder.encode(username, "UTF-8");
				encodedPass=URLEncoder.encode(userpass, "UTF-8");
				// jid is not null here because Onlinelogin checks it before starting the thread.
				encodedJid=URLEncoder.encode(encodedJid, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The query is built from the server address and the encoded name, password and jid
			// saved in settings.
			String result = UtilHttp.queryStringForGet
			("http://"+ConstantApplication.getInstance().getNetserverurl()+"/index.php?app=home&mod=Public&act=userInterface2&username="+encodedName+"&password="+encodedPass+"&jid="+encodedJid);
			// The log line hides the password as *** but prints the jid unencoded.
			System.out.println("\ufffd\ufffd\u00bc\ufffd\u04ff\ufffd=======http://"+ConstantApplication.getInstance().getNetserverurl()+"/index.php?app=home&mod=Public&act=userInterface2&username="+encodedName+"&password=***&jid="+ConstantApplication.getInstance().getJid());
			// Turning null into "" means handler always receives a string; "" then fails the
			// three-part check.
			if (result==null) {
				result="";
			}		
			// Sending the reply through handler moves all UI and database work onto the main
			// thread.
			Message msg = handler.obtainMessage();// 实例化消息对象
			msg.what = 0;// 标识消息的标识0
			Bundle bundle = new Bundle();// 封装返回数据
			bundle.putString("result", result);// 返回Data值
			msg.setData(bundle);// 将Data值写入到消息对象
			handler.sendMessage(msg);// 向消息队列中加入消息msg
		}
	}	
	// Built once in onCreate; Systemset reuses the same dialog and fields each time it opens.
	protected void InitSystemSet() {	//系统设置Dialog
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.systemset, null);
		Jid=(EditText) view.findViewById(R.id.jid);
		Xxmc=(EditText) view.findViewById(R.id.xxmc);
		Networkdserver=(EditText) view.findViewById(R.id.networkserver);
		Serip=(EditText) view.findViewById(R.id.serip);
		Serport=(EditText) view.findViewById(R.id.setport);
		Jidtishi=(TextView) view.findViewById(R.id.jidtishi);
		btn_remove=(TextView) view.findViewById(R.id.remove);
		btn_save=(TextView) view.findViewById(R.id.save);
		builder.setView(view);
		builder.setTitle("\u03f5\u0373\ufffd\ufffd\ufffd\ufffd");
		mDialog=builder.create();
		mDialog.setCanceledOnTouchOutside(false);//点击空白处时，不令窗口消失
	}

	// In each loop the last row wins, so with several rows only the last row's values remain.
	// dbgroupid and dbserverid take that row's id, which the save button later updates.
	private void InitData() {//系统设置中加载数据
		List<DbGroupModel> list=ormSqliteDao2.find();
		if (list!=null) {
			for (DbGroupModel dbServerModel : list) {
				Jid.setText(dbServerModel.getGroupid());
				Xxmc.setText(dbServerModel.getSchoolname());
				ConstantApplication.getInstance().setNetserverurl(dbServerModel.getNetworkserver());
				Networkdserver.setText(dbServerModel.getNetworkserver());
				// At startup this is the only step that gives ConstantApplication a jid and server
				// URL; without a group row, both login paths stay blocked.
				ConstantApplication.getInstance().setJid(dbServerModel.getGroupid());
				dbgroupid=dbServerModel.getId()+"";
			}
		}
		List<DbServerModel> slist=ormSqliteDao3.find();
		if (slist!=null) {
			for (DbServerModel dmodel : slist) {
				Serip.setText(dmodel.getIp());
				Serport.setText(dmodel.getPort());
				dbserverid=dmodel.getId()+"";
			}
		}
	}
	// Reloading first replaces unsaved edits from an earlier dismissed dialog, but only for tables
	// that have rows; otherwise the fields keep their old text.
	private void Systemset() {
		InitData();
		// setOnClickListener replaces the listener from the previous opening, so handlers do not
		// pile up.
		btn_remove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog!=null) {
					mDialog.dismiss();
				}
			}
		});
		btn_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String jid=Jid.getText().toString();
				String xxmc=Xxmc.getText().toString();
				String serip=Serip.getText().toString();
				String serport=Serport.getText().toString();
				String networkurl=Networkdserver.getText().toString();
				// An empty jid shows the hint and leaves the dialog open; nothing is saved.
				if ("".equals(jid)) {
					Jidtishi.setVisibility(View.VISIBLE);
				}else {
					// After an insert, dbgroupid stays "" until InitData runs again. Systemset
					// calls InitData on every opening, so the next save becomes an update.
					if ("".equals(dbgroupid)) {
						DbGroupModel model=new DbGroupModel();
						model.setGroupid(jid);
						model.setSchoolname(xxmc);
						model.setNetworkserver(networkurl);
						ConstantApplication.getInstance().setNetserverurl(networkurl);
						ormSqliteDao2.save(model);
						ConstantApplication.getInstance().setJid(jid);
					}else {
						DbGroupModel model=new DbGroupModel();
						model.setGroupid(jid);
						model.setSchoolname(xxmc);
						model.setNetworkserver(networkurl);
						model.setId(Integer.parseInt(dbgroupid));
						ConstantApplication.getInstance().setNetserverurl(networkurl);
						ConstantApplication.getInstance().setJid(jid);
						ormSqliteDao2.update(model);
					}
					
					
					// A server row is inserted only when both ip and port are filled. Once the row
					// exists it is updated even with empty values.
					if ("".equals(dbserverid)) {
						if (!"".equals(serip)&&
								!"".equals(serport)) {
							DbServerModel model=new DbServerModel();
							model.setIp(serip);
							model.setPort(serport);
							ormSqliteDao3.save(model);
						}						
					}else {
						DbServerModel model=new DbServerModel();
						model.setIp(serip);
						model.setPort(serport);
						model.setId(Integer.parseInt(dbserverid));
						ormSqliteDao3.update(model);
					}

					if (mDialog!=null) {
						mDialog.dismiss();
					}
					
				}
				
			}
		});
		if (mDialog!=null) {
			mDialog.show();
		}
	}
	
	// Built once; Onlinelogin shows it for each request, and Proclose dismisses it only after
	// add_close has run.
	private void InitProgressDialog() {//在线登录时，需要进度条
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog, null);
		Probar=(ProgressBar) view.findViewById(R.id.progressBar1);
		Promx=(TextView) view.findViewById(R.id.textView1);
		Proclose=(TextView) view.findViewById(R.id.close);
		builder.setView(view);
		builder.setTitle("\ufffd\ufffd\u00bc\ufffd\ufffd\u02be");
		proDialog=builder.create();
		proDialog.setCanceledOnTouchOutside(false);//点击空白处时，不令窗口消失
	}
	
	// Called on every failure and timeout branch to let the dialog be closed again.
	private void add_close() {
		Proclose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (proDialog!=null) {
					proDialog.dismiss();
				}
				
			}
		});
	}
	
	@Override
	protected void onDestroy(){
		if (proDialog!=null) {
			proDialog.dismiss();
		}
		if (mDialog!=null) {
			mDialog.dismiss();
		}
		if (CloseDialog!=null) {
			CloseDialog.dismiss();
		}
		super.onDestroy();
	}
	// The positive button finishes the activity. The negative button's listener is empty, so the
	// button only closes the dialog. The dialog is built once and stored in CloseDialog, which
	// onKeyDown then reuses.
	protected void exit(){//退出程序确认
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("\u0237\ufffd\ufffd\u04aa\ufffd\u02f3\ufffd\u03f5\u0373\ufffd\ufffd?");
		builder.setTitle("\ufffd\ufffd\u02be");
		builder.setPositiveButton("\u0237\ufffd\ufffd", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainLoginActivity.this.finish();
			}
		});
		builder.setNegativeButton("\u0221\ufffd\ufffd", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		CloseDialog=builder.create();
		CloseDialog.setCanceledOnTouchOutside(false);//点击空白处时，不令窗口消失
		CloseDialog.show();	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {		
		// Back opens or closes the exit confirmation instead of leaving at once; returning true
		// consumes the key.
		case KeyEvent.KEYCODE_BACK:
			if (CloseDialog!=null) {
				if (CloseDialog.isShowing()) {
					CloseDialog.dismiss();
				}else {
					CloseDialog.show();
				}
			}else {
				exit();
			}			
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
