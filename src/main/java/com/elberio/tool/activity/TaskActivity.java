/*
 * Shows the tasks of one course item, chosen by the "cid" and "pid" intent extras, and renders the
 * checked task's scoring sheet in a WebView. onCreate builds the views and the progress dialog,
 * then LoadData queries the local database on a worker thread and waits for it with join, marks
 * the first returned row checked and sorts the list by task id. The checked flag on the shared
 * Items list decides which task the role buttons, list clicks and the three broadcast actions work
 * on. The buttons open SelfActivity or StudentActivity, or a dialog of earlier scoring records.
 * For teachers, a data import sends an HTTP request on its own thread, and its reply or a
 * 60-second timeout reaches the main-thread Handler, which updates the progress dialog.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.aldetro.Activity.R;
import com.j256.ormlite.dao.GenericRawResults;
import com.elberio.tool.adapter.TaskNewAdapter;
import com.elberio.tool.adapter.UserTaskAdapter;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.UniversalValueObject;
import com.elberio.tool.model.TaskModel;
import com.elberio.tool.model.UserTaskModel;
import com.elberio.tool.utils.GeneratorUtils;
import com.elberio.tool.utils.UtilHttp;
import com.elberio.tool.utils.WifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * Lint warnings for toasts, the inner-class Handler and enabled JavaScript are suppressed for the
 * whole activity.
 */
@SuppressLint({ "ShowToast", "HandlerLeak", "SetJavaScriptEnabled" })
public class TaskActivity extends Activity implements Initinterface,
		View.OnClickListener {
	private TextView titlemiddletext;
	private ImageView titlelefttext;
	private WebView webView;
	private TextView self_btn;
	private TextView mutual_btn;
	private TextView data_btn, teacher_btn;
	private ListView listView, userTasklist;
	private TaskNewAdapter taskAdapter;
	private UserTaskAdapter userTaskAdapter;
	// LoadData starts and joins this thread; Handler message 2 interrupts it, and by then it has
	// already finished.
	private Thread th;// 获取本地评分表
	// Thread of the import in progress; the timeout message interrupts it.
	private InitHttpData httpData;// 数据导入
	private BroadReciver broadReciver;
	// One entry per PK1 record group for the record dialog; openDialog rebuilds it and both
	// closeDialog overloads read it.
	ArrayList<UserTaskModel> userGroup = new ArrayList<UserTaskModel>();
	// Task rows of this course item. The LoadData worker fills it before the join; after that,
	// list clicks and broadcasts change it on the main thread.
	ArrayList<TaskModel> Items = new ArrayList<TaskModel>();
	private AlertDialog.Builder builder;
	private AlertDialog mDialog;
	// Static, so it is shared by every instance of the activity; each onCreate replaces it through
	// InitProgressDialog.
	private static AlertDialog proDialog;
	private ProgressBar Probar;
	// Message text and close text inside proDialog, looked up from the dialog layout in
	// InitProgressDialog.
	private TextView Promx, Proclose;
	private BaseDao<DbTaskModel> ormSqliteDao;
	// Server address read from DBSERVERMODEL when import is pressed; static, so all instances
	// share it.
	private static String ip, port;
	// These three maps are keyed by PK1 and hold comma-joined user ids, comma-joined user names
	// and the first CDATE seen; openDialog fills them.
	private Map<String, String> map_id = new HashMap<String, String>();
	private Map<String, String> map_name = new HashMap<String, String>();
	private Map<String, String> map_time = new HashMap<String, String>();
	// Set by TimeoutThread after 60 seconds; while true, a late import reply (message 0) is
	// dropped.
	private static boolean isTimeout = false;
	private String ss = "";
	// Reset to empty before each file read, so a failed read loads an empty page.
	private String mHtmlTemplate = "";
	private FrameLayout frameLayout = null;
	private WebChromeClient chromeClient = null;
	// When myView is non-null, a full-screen view from MyChromeClient has taken webView's place in
	// frameLayout, and myCallBack must be told when it goes away.
	private View myView = null;
	private WebChromeClient.CustomViewCallback myCallBack = null;
	View view;
	// True after onPause paused the WebView, so onResume resumes it only once per pause.
	private boolean isOnpause=false;

	// Order matters here: InitUi creates webView and listView before LoadData uses them, and
	// InitProgressDialog must run before an import can show proDialog.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so that findViewById in InitUi finds its views; the DAO built
		// next runs every raw SQL query in the activity.
		setContentView(R.layout.task);
		// 加入数据库的支持

		ormSqliteDao = new TaskDaoImpl(getApplicationContext(),
				new DbTaskModel());
		hardwareAccelerate();
		InitUi();
		InitProgressDialog();
		LoadData();
		RegisterAllBroadcast();
	}

	// Sets the window's hardware-acceleration flag when getPhoneSDKInt reports level 14 (Ice Cream
	// Sandwich) or higher; if the level is lower or parsed as 0, nothing changes.
	private void hardwareAccelerate() {
		// 设置硬件加速
		int v = getPhoneSDKInt();

		if (v >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	/**
	 * 
	 * @Title getPhoneSDKInt
	 * @Description:获取当前系统版本信息
	 * @return
	 */
	public int getPhoneSDKInt() {
		// Build.VERSION.SDK is a string. If it does not parse, the exception is printed and 0 is
		// returned, and hardwareAccelerate treats that as an older device.
		int version = 0;

		try {

			version = Integer.valueOf(Build.VERSION.SDK);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	// Empty implementation of an interface method; onCreate does not call it.
	@Override
	public void InitAny() {

	}
	
	/**
	 * 
	 * @Description 注册三个广播接收事件
	 */
	public void RegisterAllBroadcast() {
		// The receiver is kept in a field so that onDestroy can unregister it. The three actions
		// are the ones BroadReciver tells apart.
		broadReciver = new BroadReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SELF_ACTION");
		intentFilter.addAction("MENU_ACTION");
		intentFilter.addAction("TEACHER_ACTION");
		registerReceiver(broadReciver, intentFilter);
	}

	// The worker thread runs the queries, but join blocks the caller until it ends, so the code
	// after the join sees the filled Items list.
	@Override
	public void LoadData() {
		
		th = new Thread(new Runnable() {
			@Override
			public void run() {
				
				// Stays "0" when the count query yields no rows.
				String stnnum="0";
				// 根据CID 查询表里的数据
				String cid = getIntent().getStringExtra("cid");
				
				// Counts DbUserModel rows for the current user's SSJG and the "pid" extra. If pid
				// does not parse as an integer, parseInt throws on the worker thread.
				String sql_num="SELECT COUNT(ID) AS NUM FROM DbUserModel WHERE SSJG='"+ConstantApplication.getInstance().getUserid()+"' and pid="+Integer.parseInt(getIntent().getStringExtra("pid"));
				GenericRawResults<UniversalValueObject> uvo_num = ormSqliteDao
						.loadBySQLStatementAndReturnFields(sql_num, new String[] {"NUM" });
				
				if (uvo_num != null) {
					for (UniversalValueObject uvo : uvo_num) {
						stnnum=uvo.getString("NUM");
					}
				}
				
				
				// Loads all tasks of course item cid for the current user. Each TaskModel gets the
				// same student count, and its lx comes from the application, not from the row.
				String sql = "SELECT SSJG,CFID,CID,RID,cdetailtitle,bewrite,lx,taskstate,"
						+ "selfstate,mutualstate,teacherstate,dataid FROM DBTASKMODEL where CID="
						+ Integer.parseInt(cid)
						+ " AND SSJG='"
						+ ConstantApplication.getInstance().getUserid() + "'";
				String[] arr = new String[] { "SSJG", "CFID", "CID", "RID",
						"cdetailtitle", "bewrite", "lx", "taskstate",
						"selfstate", "mutualstate", "teacherstate", "dataid" };
				GenericRawResults<UniversalValueObject> uvos = ormSqliteDao
						.loadBySQLStatementAndReturnFields(sql, arr);
				Log.d("debug", "TaskActivity " + uvos);
				if (uvos != null) {
					for (UniversalValueObject uvo : uvos) {
						TaskModel taskModel = new TaskModel();
						taskModel.setId(uvo.getInt("CFID"));
						taskModel.setBewrite(uvo.getString("bewrite"));
						taskModel.setCdetailtitle(uvo.getString("cdetailtitle"));
						taskModel.setCid(uvo.getInt("CID"));
						taskModel.setLx(ConstantApplication.getInstance()
								.getLx());
						taskModel.setRid(uvo.getInt("RID"));
						taskModel.setMutualstate(uvo.getInt("mutualstate"));
						taskModel.setSelfstate(uvo.getInt("selfstate"));
						taskModel.setTaskstate(uvo.getInt("taskstate"));
						taskModel.setTeacherstate(uvo.getInt("teacherstate"));
						taskModel.setDataid(uvo.getString("dataid"));
						taskModel.setStunum(stnnum);
						Items.add(taskModel);
					}
					
					System.out.println("\ufffd\ufffd\ufffd\ufffd====" + Items.size());
					// Message 2 goes onto the main looper, so it is handled after onCreate
					// returns. By then Items is sorted and get(0) is the task with the lowest id.
					if (Items.size() > 0) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			}
		});
		th.start();
		try {
			th.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The first row from the query becomes the checked task. Removing it and adding it back at
		// index 0 keeps its position.
		if (Items.size() > 0) {
			TaskModel model = Items.get(0);
			model.setChecked(true);
			Items.remove(0);
			Items.add(0, model);

			// The sheet file is <external storage>/ScoreTool/<task id>.html, for id 12 that is
			// .../ScoreTool/12.html. If it exists, its bytes are read as UTF-8; if not, the task's
			// bewrite HTML is shown instead.
			ss = Environment.getExternalStorageDirectory() + "/ScoreTool/"
					+ model.getId() + ".html";

			final File file = new File(ss);
			if (file.exists()) {
				mHtmlTemplate = "";
				try {
					InputStream in = new FileInputStream(file);
					// The buffer is sized from available(), and one read call fills it.
					int length = in.available();
					byte[] buffer = new byte[length];
					in.read(buffer);
					mHtmlTemplate = EncodingUtils.getString(buffer, "UTF-8");
					System.out.println("====2=3=12=3=1=21======"
							+ mHtmlTemplate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				webView.loadDataWithBaseURL(null, mHtmlTemplate, "text/html",
						"UTF-8", null);
				webView.callOnClick();
			} else {
				// replace changes every "table" in the text, for example "<table><tr>" becomes
				// "<table  cellspacing=0 border=1 cellpadding=1 ><tr>", which draws borders on the
				// sheet.
				webView.loadDataWithBaseURL(
						null,
						model.getBewrite().replace("table",
								"table  cellspacing=0 border=1 cellpadding=1 "),
						"text/html", "utf-8", null);
				webView.callOnClick();
			}
		}

		// Sorting by ascending id happens after the first query row was checked; the checked flag
		// moves with its row.
		Collections.sort(Items, new FileComparator());

		for (int i = 0; i < Items.size(); i++) {
			Log.d("debug", "TaskActivity " + Items.get(i).getId());
		}

		taskAdapter = new TaskNewAdapter(this, Items);
		listView.setAdapter(taskAdapter);

		// Keeps one row selected per click: the clicked row is checked and its sheet shown, any
		// other checked row is cleared, and then the adapter redraws. Removing and adding at the
		// same index leaves the order unchanged.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				for (int i = 0; i < Items.size(); i++) {
					TaskModel model = Items.get(i);
					if (i == position) {
						Items.remove(i);
						model.setChecked(true);
						Items.add(i, model);

						// Same file rule as in LoadData: an existing <id>.html wins over the
						// bewrite HTML.
						ss = Environment.getExternalStorageDirectory()
								+ "/ScoreTool/" + model.getId() + ".html";

						final File file = new File(ss);
						if (file.exists()) {
							mHtmlTemplate = "";
							try {
								InputStream in = new FileInputStream(file);
								int length = in.available();
								byte[] buffer = new byte[length];
								in.read(buffer);
								mHtmlTemplate = EncodingUtils.getString(buffer,
										"UTF-8");
								System.out.println("====2=3=12=3=1=22======"
										+ mHtmlTemplate);
							} catch (Exception e) {
								e.printStackTrace();
							}
							webView.loadDataWithBaseURL(null, mHtmlTemplate,
									"text/html", "UTF-8", null);
							webView.callOnClick();
						} else {
							webView.loadDataWithBaseURL(
									null,
									model.getBewrite()
											.replace(
													"table",
													"table  cellspacing=0 border=1 cellpadding=1 "),
									"text/html", "utf-8", null);
							webView.callOnClick();
						}

					} else {
						if (model.isChecked()) {
							model.setChecked(false);
							Items.remove(i);
							Items.add(i, model);
						}
					}
				}
				taskAdapter.notifyDataSetChanged();

			}
		});

	}

	// Binds the title bar, the task list and the four role buttons. User type "student" gets self
	// and mutual scoring, "teacher" gets data import and teacher scoring, and any other value
	// hides all four buttons.
	@Override
	public void InitUi() {
		titlelefttext = (ImageView) findViewById(R.id.titlelefttextm);
		titlelefttext.setVisibility(View.VISIBLE);
		titlelefttext.setOnClickListener(this);
		titlemiddletext = (TextView) findViewById(R.id.titlemiddletext);
		titlemiddletext.setVisibility(View.VISIBLE);
		titlemiddletext.setText(R.string.tasklist);

		listView = (ListView) findViewById(R.id.tasklist);
		
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);

		builder = new AlertDialog.Builder(this);

		self_btn = (TextView) findViewById(R.id.self_btn);
		mutual_btn = (TextView) findViewById(R.id.mutual_btn);
		data_btn = (TextView) findViewById(R.id.data_btn);
		teacher_btn = (TextView) findViewById(R.id.teacher_btn);

		if ("student".equals(ConstantApplication.getInstance().getLx())) {
			self_btn.setOnClickListener(this);
			mutual_btn.setOnClickListener(this);

			data_btn.setVisibility(View.GONE);
			teacher_btn.setVisibility(View.GONE);

		} else if ("teacher".equals(ConstantApplication.getInstance().getLx())) {
			data_btn.setOnClickListener(this);
			teacher_btn.setOnClickListener(this);

			self_btn.setVisibility(View.GONE);
			mutual_btn.setVisibility(View.GONE);
		} else {
			self_btn.setVisibility(View.GONE);
			mutual_btn.setVisibility(View.GONE);
			data_btn.setVisibility(View.GONE);
			teacher_btn.setVisibility(View.GONE);
		}

		// The WebView is created in code and put into frameLayout, where MyChromeClient later
		// swaps it with full-screen views.
		webView = new WebView(this);
		webView.stopLoading();

		webView.setVerticalScrollBarEnabled(false);
		
		frameLayout.addView(webView);
		
		frameLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 Toast.makeText(TaskActivity.this, "5856974265", Toast.LENGTH_SHORT).show();
			}
			
		});

		// JavaScript, DOM storage, app cache and file-URL access are turned on for the loaded
		// sheets. Zoom is first switched off and then switched on again with built-in controls, so
		// the later call takes effect.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		chromeClient = new MyChromeClient();
		webView.setWebChromeClient(chromeClient);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		//开启缓存机制
		webView.getSettings().setAppCacheEnabled(true);				
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);								
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);												
		webView.getSettings().setSupportZoom(true);  
		webView.getSettings().setBuiltInZoomControls(true);	
		// Built-in zoom is on, so the on-screen zoom buttons are hidden here.
		setZoomControlGone(webView);

	}
	
	
	
	// Uses reflection to put a ZoomButtonsController with hidden zoom controls into WebView's
	// private mZoomButtonsController field, so pinch zoom keeps working without visible buttons.
	// If the running platform has no such field, or view is not a WebView, the exception is
	// printed and nothing changes.
	@SuppressLint("NewApi")  
    public void setZoomControlGone(View view) {  
        Class classType;  
        Field field;  
        try {  
            classType = WebView.class;  
            field = classType.getDeclaredField("mZoomButtonsController");  
            field.setAccessible(true);  
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);  
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);  
            try {  
                field.set(view, mZoomButtonsController);  
            } catch (IllegalArgumentException e) {  
                e.printStackTrace();  
            } catch (IllegalAccessException e) {  
                e.printStackTrace();  
            }  
        } catch (SecurityException e) {  
            e.printStackTrace();  
        } catch (NoSuchFieldException e) {  
            e.printStackTrace();  
        }  
    }

	// WebView.onPause is called by reflection, so if the call fails the exception is printed
	// instead of crashing. isOnpause is set only when the call succeeds.
	@Override
	protected void onPause() {
		super.onPause();
		 if(webView!=null) { 
			 try { 
				 webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null); 
				 isOnpause = true;
				 } catch(Exception e) { 
					  e.printStackTrace();
					 } 
			 }
	}

	// Resumes the WebView only after a pause succeeded, then clears the flag. On the first resume
	// after onCreate the flag is false and nothing happens.
	@SuppressLint("NewApi")
	@Override
	protected void onResume() { 
		super.onResume(); 
		try {
			if (isOnpause) {
	            if(webView!=null) {
	                webView.getClass().getMethod("onResume").invoke(webView, (Object[])null);
	            }
	 
	            isOnpause = false;
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// Each task button first scans Items for the checked row. If none is checked, the id stays
	// empty; if several are checked, the last one wins.
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.titlelefttextm:
			finish();
			break;
		case R.id.self_btn:// 选择自评,并获取选择自评的任务ID
			// SelfActivity receives only the task id.
			Intent self_intent = new Intent(this, SelfActivity.class);
			String taskid = "";
			for (TaskModel taskModel : Items) {
				if (taskModel.isChecked()) {
					taskid = taskModel.getId() + "";
				}
			}
			
			self_intent.putExtra("taskid", taskid);
			startActivity(self_intent);
			break;
		case R.id.mutual_btn://互评
			String taskid_ = "";
			for (TaskModel taskModel : Items) {
				if (taskModel.isChecked()) {
					taskid_ = taskModel.getId() + "";
				}
			}

			// Reads mutualstate and taskstate of the checked task; with no matching row both stay
			// "0". A mutualstate of "0" starts a new scoring in StudentActivity with a fresh pk1;
			// any other value lists earlier records of TYPE "2" through openDialog.
			String sql_ = "SELECT  mutualstate ,taskstate FROM DBTASKMODEL WHERE SSJG='"
					+ ConstantApplication.getInstance().getUserid()
					+ "' AND cfid='" + taskid_ + "'";
			GenericRawResults<UniversalValueObject> uvo_m = ormSqliteDao
					.loadBySQLStatementAndReturnFields(sql_, new String[] {
							"mutualstate", "taskstate" });
			String mutualstate = "0";
			String taskstate_ = "0";

			for (UniversalValueObject uvo : uvo_m) {
				mutualstate = uvo.getString("mutualstate");
				taskstate_ = uvo.getString("taskstate");
			}

			if ("0".equals(mutualstate)) {
				Intent intent2 = new Intent(TaskActivity.this,
						StudentActivity.class);
				intent2.putExtra("taskid", taskid_);
				intent2.putExtra("taskstate", taskstate_);
				intent2.putExtra("pk1", GeneratorUtils.generate(""));
				startActivity(intent2);
			} else {
				openDialog(taskid_, mutualstate, taskstate_, "2");
			}
			break;
		case R.id.teacher_btn:
			String taskid_t = "";
			for (TaskModel taskModel : Items) {
				if (taskModel.isChecked()) {
					taskid_t = taskModel.getId() + "";
				}
			}

			// Same flow as mutual scoring, but it uses teacherstate and record TYPE "1".
			String sql = "SELECT  teacherstate ,taskstate FROM DBTASKMODEL WHERE SSJG='"
					+ ConstantApplication.getInstance().getUserid()
					+ "' AND cfid='" + taskid_t + "'";
			GenericRawResults<UniversalValueObject> uvo_t = ormSqliteDao
					.loadBySQLStatementAndReturnFields(sql, new String[] {
							"teacherstate", "taskstate" });
			String teacherstate = "0";
			String taskstate = "0";

			for (UniversalValueObject uvo : uvo_t) {
				teacherstate = uvo.getString("teacherstate");
				taskstate = uvo.getString("taskstate");
			}
			Log.e("err", "teacherstate=" + teacherstate);
			Log.e("err", "taskstate=" + taskstate);

			if ("0".equals(teacherstate)) {
				Intent intent2 = new Intent(TaskActivity.this,
						StudentActivity.class);
				intent2.putExtra("taskid", taskid_t);
				intent2.putExtra("taskstate", taskstate);
				intent2.putExtra("pk1", GeneratorUtils.generate(""));
				startActivity(intent2);
			} else {
				openDialog(taskid_t, teacherstate, taskstate, "1");
			}
			break;

		case R.id.data_btn:// 数据导入
			// Dataid of the checked task; empty when no row is checked.
			String dataid_ = "";
			for (TaskModel taskModel : Items) {
				if (taskModel.isChecked()) {
					dataid_ = taskModel.getDataid();
				}
			}
			
			Log.d("debug","dataid" + dataid_);
			// If several server rows exist, the last one wins. Missing columns fall back to empty
			// strings through the default argument.
			String sql_server = "SELECT IP,PORT FROM DBSERVERMODEL";
			GenericRawResults<UniversalValueObject> uvos = ormSqliteDao
					.loadBySQLStatementAndReturnFields(sql_server, new String[] {
							"IP", "PORT" });
			ip = "";
			port = "";
			if (uvos != null) {
				for (UniversalValueObject uvo : uvos) {
					ip = uvo.getString("IP", "");
					port = uvo.getString("PORT", "");
				}
			} else {
				Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\u073b\ufffd\u0221ip\ufffd\ufffdport", Toast.LENGTH_SHORT).show();
			}

			// The import runs only for a non-empty dataid other than the two excluded codes, when
			// WifiUtils.isWifiVisible returns true and both ip and port are set. Each failed
			// condition shows its own toast.
			if (!"".equals(dataid_)
					&& !"CCCZ60101-04-01".equals(dataid_) && 
					!"CCCZ60103-04-01".equals(dataid_)) {
				// 判断wifi 是否可连接
				WifiUtils wifiUtils = new WifiUtils(getApplicationContext());
				if (wifiUtils.isWifiVisible()) {
					if (!"".equals(ip) && !"".equals(port)) {

						// The dialog opens in a loading state. The close text has no listener
						// until a reply or a timeout calls add_close.
						Probar.setVisibility(View.VISIBLE);
						Promx.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u06b3\ufffd\u02bc\ufffd\ufffd,\ufffd\ufffd\ufffd\u0535\ufffd...");
						Proclose.setOnClickListener(null);
						if (proDialog != null)
							proDialog.show();
						// isTimeout is reset before the thread starts. The timeout runnable fires
						// after 60000 ms unless message 0 removes it first.
						isTimeout = false;
						httpData = new InitHttpData(ip, port, dataid_);
						httpData.start();
						handler.postDelayed(TimeoutThread, 60000);
						// 在60秒内没有获取到信息则说明连接不上
					} else {
						Toast.makeText(getApplicationContext(),
								"\ufffd\ufffd\ufffd\ufffd\u03f5\u0373\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b5\u0475\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdIP\ufffd\u0376\u02ff\u06ba\ufffd...",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd",
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

	// Created on the main thread, so all its messages are handled there: 0 is the import reply, 1
	// is the timeout, and 2 is the first task's sheet after LoadData.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// 在handler中取消
				handler.removeCallbacks(TimeoutThread);
				if (!isTimeout) {
					String result = msg.getData().getString("result");
					// A null reply stays null and gets the failure text; only a trimmed "1" counts
					// as success.
					if (result != null)
						result = result.trim();
					Probar.setVisibility(View.GONE);
					if ("1".equals(result)) {
						Promx.setText("\ufffd\ufffd\u0773\ufffd\u02bc\ufffd\ufffd\ufffd\u0279\ufffd...\r\n\ufffd\u02fa\ufffd   \ufffd\ufffd\ufffd\ufffd\r\n cfadmin1   1\r\n cfadmin2   1\r\n cfadmin3   1\r\n cfadmin4   1\r\n cfadmin5   1\r\n cfadmin6   1\r\n cfadmin7   1\r\n cfadmin8   1\r\n cfadmin9   1\r\n cfadmin10   1\r\n \ufffd\ufffd\ufffd\u02b5\ufffd\u05b7\r\n http://"
								+ ip + ":" + port + "/plats \r\n");
					} else {
						Promx.setText("\ufffd\ufffd\u0773\ufffd\u02bc\ufffd\ufffd\u02a7\ufffd\ufffd...");
					}
					add_close();
				}
			}

			// On timeout, the import thread is interrupted and the dialog gets its close action
			// and timeout text. If the HTTP call still returns later, its message 0 is dropped
			// because isTimeout is true.
			if (msg.what == 1) {
				httpData.interrupt();
				add_close();
				Probar.setVisibility(View.GONE);
				Promx.setText("\ufffd\ufffd\u0773\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b5\u0475\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd...");
			}

			// Only loads a sheet file that exists; otherwise the page set by LoadData stays.
			if (msg.what == 2) {

				System.out.println("\ufffd\u04b5\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02e1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				th.interrupt();
				TaskModel model = Items.get(0);
				ss = Environment.getExternalStorageDirectory() + "/ScoreTool/"
						+ model.getId() + ".html";

				final File file = new File(ss);
				if (file.exists()) {
					mHtmlTemplate = "";
					try {
						InputStream in = new FileInputStream(file);
						int length = in.available();
						byte[] buffer = new byte[length];
						in.read(buffer);
						mHtmlTemplate = EncodingUtils.getString(buffer, "UTF-8");
						System.out.println("====2=3=12=3=1=21======"
								+ mHtmlTemplate);
					} catch (Exception e) {
						e.printStackTrace();
					}

					webView.loadDataWithBaseURL(null, mHtmlTemplate,
							"text/html", "UTF-8", null);
				}

			}
		};
	};

	// Registered without a Handler, so onReceive runs on the main thread. Each action carries
	// "id", a task id, and "count", an integer string. The matching row is checked and its self,
	// mutual or teacher state is set to count; if count does not parse, parseInt throws.
	class BroadReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			String id = intent.getStringExtra("id");
			String count = intent.getStringExtra("count");
			if ("SELF_ACTION".equals(action)) {
				for (int i = 0; i < Items.size(); i++) {
					TaskModel model = Items.get(i);
					if (("" + model.getId()).equals(id)) {
						model.setChecked(true);
						model.setSelfstate(Integer.parseInt(count));
						Items.remove(i);
						Items.add(i, model);

						// Here the file is opened without an exists check; if that fails, the
						// exception is printed and the empty template is loaded.
						ss = Environment.getExternalStorageDirectory()
								+ "/ScoreTool/" + model.getId() + ".html";

						final File file = new File(ss);
						mHtmlTemplate = "";

						try {
							InputStream in = new FileInputStream(file);
							int length = in.available();
							byte[] buffer = new byte[length];
							in.read(buffer);
							mHtmlTemplate = EncodingUtils.getString(buffer,
									"UTF-8");
							System.out.println("====2=3=12=3=1=20======"
									+ mHtmlTemplate);
						} catch (Exception e) {
							e.printStackTrace();
						}

						webView.loadDataWithBaseURL(null, mHtmlTemplate,
								"text/html", "UTF-8", null);

						System.out.println("121211======" + model.getBewrite());

						// This second load replaces the page loaded just above, so the bewrite
						// HTML is what stays on screen.
						webView.loadDataWithBaseURL(
								null,
								model.getBewrite().replace(
										"table",
										"table  cellspacing=0 border=1 cellpadding=1 "),
								"text/html", "utf-8", null);
						webView.callOnClick();
					}
				}
				taskAdapter.notifyDataSetChanged();
			} else if ("MENU_ACTION".equals(action)) {
				for (int i = 0; i < Items.size(); i++) {
					TaskModel model = Items.get(i);
					if (("" + model.getId()).equals(id)) {
						model.setChecked(true);
						model.setMutualstate(Integer.parseInt(count));
						Items.remove(i);
						Items.add(i, model);
						webView.loadDataWithBaseURL(
								null,
								model.getBewrite().replace(
										"table",
										"table  cellspacing=0 border=1 cellpadding=1 "),
								"text/html", "utf-8", null);
						webView.callOnClick();
					}
				}
				taskAdapter.notifyDataSetChanged();
			} else if ("TEACHER_ACTION".equals(action)) {
				for (int i = 0; i < Items.size(); i++) {
					TaskModel model = Items.get(i);
					if (("" + model.getId()).equals(id)) {
						model.setChecked(true);
						model.setTeacherstate(Integer.parseInt(count));
						Items.remove(i);
						Items.add(i, model);
						webView.loadDataWithBaseURL(
								null,
								model.getBewrite().replace(
										"table",
										"table  cellspacing=0 border=1 cellpadding=1 "),
								"text/html", "utf-8", null);
						webView.callOnClick();
					}
				}
				taskAdapter.notifyDataSetChanged();
			}

		}
	}

	// Dialogs are dismissed and the receiver unregistered before super.onDestroy. The WebView is
	// hidden now, and destroyed and set to null once the zoom-controls timeout from
	// ViewConfiguration has passed, through the main-thread Handler.
	@Override
	protected void onDestroy() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (proDialog != null) {
			proDialog.dismiss();
		}
		unregisterReceiver(broadReciver);
		super.onDestroy();
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long delayTime = ViewConfiguration.getZoomControlsTimeout();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.destroy();
					webView = null;
				}
			}, delayTime);
		}
		isOnpause=false;
	}

	@SuppressLint("JavascriptInterface")
	public class ProxyBridge {
		public int one() {
			return 1;
		}
	}

	// Swaps webView for a full-screen custom view and back. A second request while one is shown is
	// refused by calling its callback at once. Hiding restores webView and reports the view as
	// hidden.
	public class MyChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (myView != null) {
				callback.onCustomViewHidden();
				return;
			}
			frameLayout.removeView(webView);
			frameLayout.addView(view);
			myView = view;
			myCallBack = callback;
		}

		@Override
		public void onHideCustomView() {
			Log.e("tag", "onHideCustomView");
			if (myView != null) {
				frameLayout.removeView(myView);
				myView = null;
				frameLayout.addView(webView);
				myCallBack.onCustomViewHidden();
			}
		}

		/**
		 * The console and progress overrides only pass through to the base class.
		 */
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	// Orders tasks by ascending int id and returns 0 for equal ids; for ids 3 and 7 it returns -1.
	// Comparing with < and > cannot overflow the way subtracting ids could.
	public class FileComparator implements Comparator<TaskModel> {
		@Override
		public int compare(TaskModel file1, TaskModel file2) {
			if (file1.getId() < file2.getId()) {
				return -1;
			} else if (file1.getId() > file2.getId()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	// Sends one GET to /plats/sys/import.jsp on the given server, with a fixed xszh list and the
	// dataid, and posts the reply as message 0 under the key "result". ip, port and dataid are
	// captured when the import starts.
	class InitHttpData extends Thread {
		String ip, port, dataid;

		public InitHttpData(String ip, String port, String dataid) {
			this.ip = ip;
			this.port = port;
			this.dataid = dataid;
		}

		@Override
		public void run() {
			String action = "http://"
					+ ip
					+ ":"
					+ port
					+ "/plats/sys/import.jsp?xszh=cfadmin1;1,cfadmin2;2,cfadmin3;3,cfadmin4;4,cfadmin5;5,cfadmin6;6,cfadmin7;7,cfadmin8;8,cfadmin9;9,cfadmin10;10&dataid="
					+ dataid;
			// Whatever UtilHttp.queryStringForGet returns, null included, is passed on unchanged;
			// the Handler checks for null.
			String result = UtilHttp.queryStringForGet(action);

			android.os.Message msg = handler.obtainMessage();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			msg.setData(bundle);
			handler.sendMessage(msg);
		};

	}

	// Despite the name, it is a Runnable posted with postDelayed, so it runs on the main thread;
	// it sets the timeout flag and sends message 1.
	Runnable TimeoutThread = new Runnable() {
		@Override
		public void run() {
			isTimeout = true;
			android.os.Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	/*
	 * 初始化进度圈
	 */
	private void InitProgressDialog() {
		// Built once per onCreate and reused by every import. Its view is inflated with the
		// application context, and touching outside does not close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this.getApplicationContext()).inflate(
				R.layout.dialog, null);
		Probar = (ProgressBar) view.findViewById(R.id.progressBar1);
		Promx = (TextView) view.findViewById(R.id.textView1);
		Proclose = (TextView) view.findViewById(R.id.close);
		builder.setView(view);
		builder.setTitle("\ufffd\ufffd\u0773\ufffd\u02bc\ufffd\ufffd");
		proDialog = builder.create();
		proDialog.setCanceledOnTouchOutside(false);
	}

	/*
	 * 给关闭按钮加入关闭事件
	 */
	private void add_close() {
		// Each call sets a new listener on the close text, replacing any earlier one.
		Proclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (proDialog != null) {
					proDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 
	 * @Title openDialog
	 * @Description :
	 * @param taskid
	 *            :任务ID
	 * @param count
	 *            :已完成的成员数
	 * @param taskstate
	 *            :任务状态
	 * @param type
	 *            :任务类型
	 */
	public void openDialog(final String taskid, final String count,
			final String taskstate, final String type) {

		// Each call inflates a fresh list view, clears the shared maps and userGroup, and then
		// loads this task's records of the given TYPE for the current user.
		view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.usertasklist, null);
		userTasklist = (ListView) view.findViewById(R.id.usertasklist);

		map_id.clear();
		map_name.clear();
		map_time.clear();
		userGroup.clear();

		String sql = "SELECT USERID,USERNAME,CDATE,PK1 FROM DbTaskRecordModel WHERE TASKID='"
				+ taskid
				+ "' AND TYPE='"
				+ type
				+ "' AND SSJG='"
				+ ConstantApplication.getInstance().getUserid() + "'";
		GenericRawResults<UniversalValueObject> uvorecord = ormSqliteDao
				.loadBySQLStatementAndReturnFields(sql, new String[] { "USERID",
						"USERNAME", "CDATE", "PK1" });
		// Rows that share a PK1 are merged: user ids and names are joined with commas in query
		// order, and the CDATE of the first row is kept. Rows (A, 5, x) and (A, 8, y) give ids
		// "5,8" and names "x,y".
		if (uvorecord != null) {
			for (UniversalValueObject uvo : uvorecord) {
				String pk1 = uvo.getString("PK1");
				if (map_id.containsKey(pk1)) {
					String userid = map_id.get(pk1);
					String username = map_name.get(pk1);
					map_name.remove(pk1);
					map_id.remove(pk1);
					map_id.put(pk1, userid + "," + uvo.getString("USERID"));
					map_name.put(pk1, username + "," + uvo.getString("USERNAME"));

				} else {
					map_id.put(pk1, uvo.getString("USERID"));
					map_name.put(pk1, uvo.getString("USERNAME"));
					map_time.put(pk1, uvo.getString("CDATE"));
				}
			}

		}

		// HashMap iteration order is not defined, so the dialog rows can come out in a different
		// order from the query.
		Iterator it = map_id.keySet().iterator();

		while (it.hasNext()) {
			String key = (String) it.next();

			UserTaskModel taskmodel = new UserTaskModel();
			taskmodel.setPk1(key);
			taskmodel.setName(map_name.get(key));
			taskmodel.setUserid(map_id.get(key));
			taskmodel.setCdate(map_time.get(key));
			taskmodel.setCount(count);
			taskmodel.setLx("1");
			taskmodel.setTaskid(taskid);
			taskmodel.setTaskstate(taskstate);
			userGroup.add(taskmodel);
		}

		

		userTaskAdapter = new UserTaskAdapter(this, userGroup);
		userTasklist.setAdapter(userTaskAdapter);
		// Picking a record closes the dialog and opens that record for editing through the
		// five-argument closeDialog.
		userTasklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				UserTaskModel taskmodel = userGroup.get(position);
				closeDialog(taskmodel.getTaskid(), taskmodel.getTaskstate(),
						taskmodel.getCount(), taskmodel.getUserid(),
						taskmodel.getPk1());
			}
		});

		builder = new AlertDialog.Builder(this);
		builder.setTitle("\u0461\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0431\ufffd");
		builder.setView(view);
		// The positive button, which adds a new record, appears only when taskstate is "0". The
		// negative button only closes the dialog.
		if ("0".equals(taskstate)) {
			builder.setPositiveButton("\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeDialog(taskid, taskstate, count);
				}
			});
		}
		

		builder.setNegativeButton("\u0221\ufffd\ufffd", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		mDialog = builder.create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 
	 * @Title closeDialog
	 * @Description 修改初始化评分表信息
	 * @param taskid
	 * @param taskstate
	 * @param userid
	 * @param pk1
	 */

	public void closeDialog(String taskid, String taskstate, String count,
			String userid, String pk1) {
		// Opens StudentActivity in "update" mode for the existing record pk1, passing the group's
		// comma-joined user ids.
		if (mDialog != null) {
			mDialog.dismiss();
		}

		Intent intent = new Intent(this, StudentActivity.class);
		intent.putExtra("taskid", taskid);
		intent.putExtra("userid", userid);
		intent.putExtra("taskstate", taskstate);
		intent.putExtra("lx", "update");
		intent.putExtra("pk1", pk1);
		startActivity(intent);

	}

	/**
	 * @Title closeDialog
	 * @Description 添加初始化评分表信息
	 * @param taskid
	 * @param taskstate
	 */

	public void closeDialog(String taskid, String taskstate, String count) {
		// Opens StudentActivity in "add" mode with a new pk1.
		if (mDialog != null) {
			mDialog.dismiss();
		}

		String selecteduserid = "";

		// Joins every group's user ids, each followed by a comma; groups "5,8" and "9" give
		// "5,8,9,".
		for (UserTaskModel userTask : userGroup) {
			selecteduserid += userTask.getUserid() + ",";
		}

		Intent intent = new Intent(this, StudentActivity.class);
		intent.putExtra("taskid", taskid);
		intent.putExtra("lx", "add");
		intent.putExtra("taskstate", taskstate);
		intent.putExtra("selecteduserid", selecteduserid);
		intent.putExtra("pk1", GeneratorUtils.generate(""));
		startActivity(intent);

	}

}
