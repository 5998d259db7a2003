/*
 * Shows one course's tasks and the selected task's HTML in a WebView, and launches the self, peer
 * and teacher evaluation screens. A background thread reads the tasks and a learner count from the
 * local ORMLite-backed SQLite database, sorts the tasks by RID into Items, and posts message 2, 3
 * or 4 to the UI-thread handler. Message 2 or 3 builds the list adapter and chooses which HTML to
 * load: a file under ScoreTool/ on external storage if one exists, otherwise the task's bewrite
 * column. For teachers, a panel click can start an HTTP import on a training server, guarded by a
 * 60-second timeout that reports through messages 0 and 1. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy updates per-task state counts in Items.
 */
package com.elberio.tool.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.j256.ormlite.dao.GenericRawResults;
import com.aldetro.Activity.R;
import com.elberio.tool.adapter.ChushiAdapter;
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
import com.elberio.tool.utils.Util;
import com.elberio.tool.utils.UtilHttp;
import com.elberio.tool.utils.WifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * LoadData and InitAny override Initinterface hooks, and the click listener serves the title icon,
 * the two evaluation panels and the upload label.
 */
public class ClassIntroActivity extends Activity implements Initinterface,
		View.OnClickListener {
	
	private ImageView titlelefttext;
	
	private TextView titlemiddletext ,text_zp,text_hp,text_up ,text_urls;
	private ListView list_class ,userTasklist ,list_chushi;
	private LinearLayout linea_webview;
	private ProgressBar bar ,Probar;
	private WebView webView;
	private RelativeLayout rela_hp ,rela_zp;
	private TaskNewAdapter taskAdapter;
	private UserTaskAdapter userTaskAdapter;
	private AlertDialog mDialog ,win_tishi ,builder;
	private Thread th;
    /**
     * Created in onCreate. Besides its own entity, it runs raw SQL against DbUserModel,
     * DBSERVERMODEL and DbTaskRecordModel.
     */
    private BaseDao<DbTaskModel> ormSqliteDao;
	/**
	 * Static and filled from DBSERVERMODEL on each teacher click of rela_zp, with the last row
	 * winning. The handler reads ip and port again later to show the access address.
	 */
	private static String ip;
	private static String port;
	/**
	 * Parallel arrays whose index 0 is the header row. They list the same accounts and passwords
	 * that InitHttpData sends in its import URL, and are handed to ChushiAdapter after a
	 * successful import.
	 */
	private String[] zhs = {"账  号","cfadmin1","cfadmin2","cfadmin3","cfadmin4","cfadmin5","cfadmin6","cfadmin7","cfadmin8","cfadmin9","cfadmin10"};
	private String[] mas = {"密  码","1","1","1","1","1","1","1","1","1","1"};
	/**
	 * Item holds the rows in query order. Items holds the same models after mopao sorts them by
	 * RID, and the adapter, the receiver and every click handler work on Items.
	 */
	ArrayList<TaskModel> Item =new ArrayList<TaskModel>();
	ArrayList<TaskModel> Items =new ArrayList<TaskModel>();
	private InitHttpData httpData;
	private TextView Promx ,Proclose;
	/**
	 * Holds the HTML last read from a ScoreTool file; it is reset to empty before each read so a
	 * failed read loads an empty page.
	 */
	private String mHtmlTemplate = "";
	private String ss = "";
	private WebChromeClient chromeClient = null;
	private  View myView = null;
	private WebChromeClient.CustomViewCallback myCallBack = null;
	private boolean isOnpause = false;
    /**
     * Keyed by record PK1 and rebuilt by openDialog each time the record list dialog opens.
     */
    private Map<String,String> map_id = new HashMap<String,String>();
    private Map<String,String> map_name = new HashMap<String,String>();
    private Map<String,String> map_time = new HashMap<String,String>();
    View view;
    
    ArrayList<UserTaskModel> userGroup = new ArrayList<UserTaskModel>();
    /**
     * Expects string extras "id" and "count"; a missing or non-numeric count makes parseInt throw
     * inside onReceive. For example, action MENU_ACTION with id "12" and count "3" sets
     * mutualstate to 3 on the task whose id is 12.
     */
    private BroadcastReceiver broadReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String id = intent.getStringExtra("id");
			int count = Integer.parseInt(intent.getStringExtra("count"));
			for (TaskModel model : Items) {
				// The int id is compared in its string form, so the extra must carry the plain
				// decimal id.
				if (("" + model.getId()).equals(id)) {
					if ("SELF_ACTION".equals(action)) {
						model.setSelfstate(count);
					} else if ("MENU_ACTION".equals(action)) {
						model.setMutualstate(count);
					} else if ("TEACHER_ACTION".equals(action)) {
						model.setTeacherstate(count);
					}
				}
			}
			// Relies on taskAdapter having already been created by handler message 2 or 3.
			taskAdapter.notifyDataSetChanged();
		}
	};
    private String mhtmls ="" ,isnull="" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_intro);
		// Called after setContentView but while the window is still being set up, so the
		// hardware-acceleration flag applies to this window.
		hardwareAccelerate();
		ConstantApplication application = ConstantApplication.getInstance();
		// Copies the stored "Uid" preference into the application object; every SSJG filter in
		// this class reads it back through getUserid().
		application.setUserid(Util.getstrPrefarence(getApplicationContext(),"Uid", ""));
		ormSqliteDao = new TaskDaoImpl(getApplicationContext(), new DbTaskModel());
		// InitUi must run before LoadData, because the messages LoadData posts use list_class,
		// webView and the other views that InitUi looks up.
		InitUi();
		LoadData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SELF_ACTION");
		intentFilter.addAction("MENU_ACTION");
		intentFilter.addAction("TEACHER_ACTION");
		// Registered for the same three actions the receiver tests; onDestroy unregisters it.
		registerReceiver(broadReciver, intentFilter);
	}

	public void InitUi() {
			 titlelefttext = (ImageView) findViewById(R.id.titlelefttextm);
		 titlemiddletext = (TextView) findViewById(R.id.titlemiddletext);
		 titlemiddletext.setText(getIntent().getStringExtra("coursename"));
		 titlelefttext.setVisibility(View.VISIBLE);
		 titlelefttext.setOnClickListener(this);
		 list_class = (ListView) findViewById(R.id.list_class);
		 linea_webview = (LinearLayout) findViewById(R.id.linea_webview);
		 rela_zp = (RelativeLayout) findViewById(R.id.rela_zp);
		 rela_zp.setVisibility(View.VISIBLE);
		 rela_zp.setOnClickListener(this);
		 rela_hp = (RelativeLayout) findViewById(R.id.rela_hp);
		 rela_hp.setVisibility(View.VISIBLE);
		 rela_hp.setOnClickListener(this);
		 text_zp = (TextView) findViewById(R.id.text_zp);
		 text_hp = (TextView) findViewById(R.id.text_hp);

		 text_up = (TextView) findViewById(R.id.course_uplad);
		 text_up.setVisibility(View.VISIBLE);
		 text_up.setOnClickListener(this);
		// Builds the network-error dialog up front without leaving it on screen.
		windialog();

		// The "lx" value picks the panel labels; for any other value the labels keep their layout
		// text.
		if ("student".equals(ConstantApplication.getInstance().getLx())) {
			text_zp.setText(R.string.selfinfo);
			text_hp.setText(R.string.mutualinfo);
		} else if ("teacher".equals(ConstantApplication.getInstance().getLx())) {
			text_zp.setText(R.string.crush);
			text_hp.setText(R.string.teacherinfo);
		}
	
		bar = (ProgressBar) findViewById(R.id.progressBarweb);
		webView = (WebView) findViewById(R.id.webView_class);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		chromeClient = new MyChromeClient();
		webView.setWebChromeClient(chromeClient);
		String p = webView.getSettings().getUserAgentString();
		// Appends a fixed token to the default user agent, so every request from this WebView
		// carries it.
		String USER_AGENT_STRING = p + " " + "Rong/2.0";
		webView.getSettings().setUserAgentString(USER_AGENT_STRING);
		webView.getSettings().setDomStorageEnabled(true);
		// 添加以下控制缩放代码
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Built-in zoom is enabled above, and this call then hides the on-screen zoom buttons so
		// pinch zoom is all that remains.
		setZoomControlGone(webView);
	}

	//重写onkeydown 清缓存
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Clearing the saved "cid" means the next LoadData finds no saved task and posts
				// message 2, which starts at the first task instead of restoring one with message
				// 3.
				Util.saveStrPreference(ClassIntroActivity.this, "cid", "");
				text_up.setVisibility(View.GONE);
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
    
	@Override
	public void LoadData() {

		// Runs the database reads off the UI thread and reports only through handler messages.
		// Message 3 means tasks exist and a task was saved, 2 means tasks exist and none was
		// saved, and 4 means the task query returned no rows.
		th = new Thread(new Runnable() {

			@Override
			public void run() {
				//统计学员人数
				String stnnum = "0";
				 String cid = getIntent().getStringExtra("cid");
				// Counts learners for this user and the "pid" extra. A missing or non-numeric pid
				// makes parseInt throw on this thread, and the count stays "0" if no row comes
				// back.
				String sql = "SELECT COUNT(ID) AS NUM FROM DbUserModel WHERE SSJG='"+ ConstantApplication.getInstance().getUserid() +"' and pid="+Integer.parseInt(getIntent().getStringExtra("pid"));
				GenericRawResults<UniversalValueObject> uvo_num = ormSqliteDao
						.loadBySQLStatementAndReturnFields(sql, new String[] { "NUM" });
				if (null != uvo_num) {
					for (UniversalValueObject object : uvo_num) {
						stnnum= object.getString("NUM");
					}
				}

			 // The SQL already orders by RID, and mopao sorts by RID again when it fills Items.
			 String sql1 = "SELECT SSJG,CFID,CID,RID,cdetailtitle,bewrite,lx,taskstate,selfstate,mutualstate,teacherstate,dataid FROM DBTASKMODEL where CID="+Integer.parseInt(cid)+" AND SSJG='"+ ConstantApplication.getInstance().getUserid() +"'order by RID";
				String arr[] = new String[] {"SSJG","CFID","CID", "RID","cdetailtitle",
						"bewrite","lx","taskstate", "selfstate", "mutualstate", "teacherstate", "dataid"};
				GenericRawResults<UniversalValueObject> uvos = ormSqliteDao
						.loadBySQLStatementAndReturnFields(sql1, arr);
				Log.d("debug", "TaskActivity " + uvos);
				if (null != uvos) {

					for (UniversalValueObject uvo : uvos) {

						TaskModel model = new TaskModel();
						String chillckid = uvo.getInt("CFID")+"";
						// A row whose CFID equals the saved "cid" preference starts out checked,
						// and its bewrite is kept in mhtmls as the fallback HTML for message 3.
						if (chillckid.equals(Util.getstrPrefarence(ClassIntroActivity.this,"cid", ""))){
							model.setChecked(true);
							mhtmls = uvo.getString("bewrite");
						}
						model.setId(uvo.getInt("CFID"));
						model.setBewrite(uvo.getString("bewrite"));
						model.setCdetailtitle(uvo.getString("cdetailtitle"));
						model.setCid(uvo.getInt("CID"));
						model.setLx(ConstantApplication
								.getInstance().getLx());
						model.setRid(uvo.getInt("RID"));
						model.setMutualstate(uvo.getInt("mutualstate"));
						model.setSelfstate(uvo.getInt("selfstate"));
						model.setTeacherstate(uvo.getInt("teacherstate"));
						model.setTaskstate(uvo.getInt("taskstate"));
						model.setDataid(uvo.getString("dataid"));
						model.setStunum(stnnum);
						Item.add(model);
					}
					// Must run before Items.size() is tested below, because mopao is what fills
					// Items.
					mopao(Item);

					if (Items.size()>0){
						if (!"".equals(Util.getstrPrefarence(ClassIntroActivity.this,"cid", ""))){
							Message msg = handler.obtainMessage();
							msg.what = 3;
							handler.sendMessage(msg);
						}else{
							Message msg = handler.obtainMessage();
							msg.what = 2;
							handler.sendMessage(msg);
						}
           }else{
						Message msg = handler.obtainMessage();
						msg.what = 4;
						handler.sendMessage(msg);
					}
				}
	        }
	    });
		th.start();
	}

	/**
	 * Calling show and then dismiss forces the dialog window to be created, so setContentView and
	 * findViewById work on the custom layout before the dialog is ever shown for real. The first
	 * button finishes the activity and the second only cancels the dialog.
	 */
	public void windialog(){
		win_tishi = new AlertDialog.Builder(this).create();
		win_tishi.show();
		win_tishi.dismiss();
		Window window = win_tishi.getWindow();
		window.setContentView(R.layout.dialog_tool);
		TextView tishi = (TextView) window.findViewById(R.id.dialog_confirmcontents);
		tishi.setText("无法获取网络数据！\r\n 请检测集团配置！");
		Button ok = (Button) window.findViewById(R.id.dialog_confirmoks);
		ok.setText("返回");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.dialog_confirmress);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				win_tishi.cancel();
			}
		});
	}
	//隐藏系统自带的放大缩小按钮
	public void setZoomControlGone(View view) {
		// Uses reflection to replace WebView's private mZoomButtonsController with one whose zoom
		// controls are GONE. If the field does not exist, the NoSuchFieldException is printed and
		// the default buttons remain.
		Field field;
		try {
				field = WebView.class.getDeclaredField("mZoomButtonsController");
				field.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
						view);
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
    
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void hardwareAccelerate() {
		int version = getPhoneSDKInt();
		// Adds the hardware-acceleration window flag only from API 14 up; when getPhoneSDKInt
		// returns 0 the flag is never set.
		if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // api>=14 硬件加速
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}
    
	// 获得当前手机的SDK版本
	public int getPhoneSDKInt() {
		int version = 0;
		try {
				// Build.VERSION.SDK is a string; if it cannot be parsed, the method returns 0.
				version = Integer.valueOf(Build.VERSION.SDK).intValue();
		} catch (NumberFormatException e) {
				e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.titlelefttextm:
				finish();
				break;
			case R.id.rela_zp:
				// The student path sends the id of the checked task. If several tasks are checked
				// the last one wins, and if none is checked taskid is an empty string.
				if ("student".equals(ConstantApplication.getInstance().getLx())) {
					// 做自评
					Intent self_intent = new Intent(ClassIntroActivity.this, SelfActivity.class);
					String taskid = "";
					for (TaskModel model : Items) {
						if (model.isChecked()) {
							taskid = model.getId() + "";
						}
					}
					self_intent.putExtra("taskid", taskid);
					startActivity(self_intent);
				} else {

					// The teacher path needs the checked task's dataid to decide whether the
					// server must be initialised.
					String dataid = "";
					for (TaskModel model : Items) {
						if (model.isChecked()) {
							dataid = model.getDataid();
						}
					}
					Log.d("debug", "dataid" + dataid);

					// The last server row wins. A null result shows a toast and leaves ip and port
					// empty, which the check below then rejects.
					String sql_server = "SELECT IP,PORT FROM DBSERVERMODEL";
					GenericRawResults<UniversalValueObject> uvos = ormSqliteDao.loadBySQLStatementAndReturnFields(sql_server,
							new String[] { "IP", "PORT" });
					ip = "";
					port = "";
					if (uvos != null) {
						for (UniversalValueObject uvo : uvos) {
							ip = uvo.getString("IP", "");
							port = uvo.getString("PORT", "");
						}
					} else {
						Toast.makeText(getApplicationContext(), "不能获取ip和port",
								Toast.LENGTH_SHORT).show();
					}

					// An empty dataid and the two literal dataid values skip the import and only
					// show a toast.
					if (!"".equals(dataid)
							&& !"CCCZ60101-04-01".equals(dataid) && !"CCCZ60103-04-01".equals(dataid)) {
						if (new WifiUtils(getApplicationContext())
								.isWifiVisible()) {
							if ("".equals(ip) || "".equals(port)) {
								Toast.makeText(
										getApplicationContext(),
										"请在系统设置中配置实训服务器IP和端口号...",
										Toast.LENGTH_SHORT).show();
							} else {

								// InitProgressDialog has to run first, because it is what assigns
								// Probar, Promx, Proclose and list_chushi.
								InitProgressDialog();
								Probar.setVisibility(View.VISIBLE);
								Promx.setText("数据正在初始化,请稍等...");
								// Closing is disabled while the request runs; add_close restores
								// it once a result or a timeout arrives.
								Proclose.setOnClickListener(null);

								// The flag is reset before the request starts. If TimeoutThread
								// fires after 60000 ms it sets the flag and posts message 1, and
								// message 0 removes the pending TimeoutThread when the reply comes
								// first.
								isTimeout = false;
								httpData = new InitHttpData(ip, port, dataid);
								httpData.start();
								// 设置超时
								handler.postDelayed(TimeoutThread, 60000);
							}

						} else {
							Toast.makeText(
									getApplicationContext(),
									"请检查网络连接...", Toast.LENGTH_SHORT).show();
					    }
					} else {
						Toast.makeText(getApplicationContext(), "此任务无需初始化数据",
								Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case R.id.rela_hp:

				// Teachers read teacherstate and pass record type "1" to openDialog; students read
				// mutualstate and pass type "2".
				if ("teacher".equals(ConstantApplication.getInstance().getLx())) {
 
					String taskid_t = "";
					for (TaskModel model : Items) {
						if (model.isChecked()) {
							taskid_t = model.getId() + "";
						}
					}

					String t_sql = "SELECT  teacherstate ,taskstate FROM DBTASKMODEL WHERE SSJG='"+ConstantApplication.getInstance().getUserid() +"' AND cfid='"+ taskid_t +"'";

					GenericRawResults<UniversalValueObject> uvo_t = ormSqliteDao.loadBySQLStatementAndReturnFields(t_sql, new String[] {"teacherstate" ,"taskstate"});
					String teacherstate = "0";
					String taskstate = "0";
					 for(UniversalValueObject uvo:uvo_t) {
						 teacherstate = uvo.getString("teacherstate");
						 taskstate = uvo.getString("taskstate");
					 }
					Log.e("err","teacherstate="+teacherstate);
					Log.e("err","taskstate="+taskstate);

					// State "0" opens StudentActivity at once with a new pk1. Any other state
					// first lists the earlier records so one can be reopened or a new one added.
					if ("0".equals(teacherstate)) {
						Intent intent = new Intent(ClassIntroActivity.this, StudentActivity.class);
						intent.putExtra("taskid", taskid_t);
						intent.putExtra("taskstate", taskstate);
						intent.putExtra("pk1", GeneratorUtils.generate(""));
						startActivity(intent);
					}else{
						openDialog(taskid_t, teacherstate,taskstate, "1");
					}

				} else {

					String taskid_ = "";
					for (TaskModel model : Items) {
						if (model.isChecked()) {
							taskid_ = model.getId() + "";
						}
					}

					String m_sql = "SELECT  mutualstate ,taskstate FROM DBTASKMODEL WHERE SSJG='"+ConstantApplication.getInstance().getUserid() +"' AND cfid='"+ taskid_ +"'";

					GenericRawResults<UniversalValueObject> uvo_m = ormSqliteDao.loadBySQLStatementAndReturnFields(m_sql, new String[] {"mutualstate", "taskstate" });
					String mutualstate = "0";
					String taskstate_ = "0";
					for(UniversalValueObject uvo:uvo_m) {
						mutualstate = uvo.getString("mutualstate");
						taskstate_ = uvo.getString("taskstate");
					}
			
					if ("0".equals(mutualstate)) {
						Intent intent = new Intent(ClassIntroActivity.this, StudentActivity.class);
						intent.putExtra("taskid", taskid_);
						intent.putExtra("taskstate", taskstate_);
						intent.putExtra("pk1", GeneratorUtils.generate(""));
						startActivity(intent);
					}else{
						openDialog(taskid_, mutualstate, taskstate_,"2");
					}
				}

			break;
		   // Opens the upload screen; back-key handling hides this label.
		   case R.id.course_uplad:
			Intent intent = new Intent(this,UploadActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 弹出的dialog
	 */
	public void openDialog(String taskid, String count , String taskstate, final String type) {
		// The dialog is shown before setContentView so that its window exists, following the same
		// pattern as windialog.
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tool_listview);
		userTasklist = (ListView) window.findViewById(R.id.usertasklist);

		// Clearing the maps and the list keeps rows from an earlier dialog out of this one.
		map_id.clear();
		map_name.clear();
		map_time.clear();
		userGroup.clear();
		
        // Selects the records for this task, this type ("1" for teacher, "2" for mutual) and this
        // user.
        String sql = "SELECT USERID,USERNAME,CDATE,PK1 FROM DbTaskRecordModel WHERE TASKID='" + taskid + "' AND TYPE='"+ type +"' AND SSJG='"+ ConstantApplication.getInstance().getUserid() +"'";

        GenericRawResults<UniversalValueObject> uvorecord = ormSqliteDao
                .loadBySQLStatementAndReturnFields(sql, new String[]{"USERID", "USERNAME", "CDATE", "PK1"});

        if (uvorecord != null) {
            for (UniversalValueObject uvo : uvorecord) {
            	String pk1 = uvo.getString("PK1");
                // Rows that share a PK1 are merged into one entry. For example, rows (p, u1, A)
                // and (p, u2, B) give map_id "u1,u2" and map_name "A,B", while CDATE keeps the
                // first row's value.
                if(map_id.containsKey(pk1)){
                	String userid = map_id.get(pk1);
                	String username = map_name.get(pk1);
                	map_name.remove(pk1);
                	map_id.remove(pk1);
                	map_id.put(pk1, userid + "," + uvo.getString("USERID"));
                	map_name.put(pk1, username + "," + uvo.getString("USERNAME"));
                }else{
                	map_id.put(pk1, uvo.getString("USERID"));
                	map_name.put(pk1, uvo.getString("USERNAME"));
                	map_time.put(pk1, uvo.getString("CDATE"));
                }
            	
            }
            }

		// Builds one UserTaskModel per PK1. HashMap key order decides the list order, not the
		// order of the query rows.
		for (String key : map_id.keySet()) {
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

        userTasklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            	// Tapping a row reopens that record in update mode with its existing pk1 and
            	// comma-joined user ids.
            	UserTaskModel model = userGroup.get(i);
            	closeDialog(model.getTaskid(), model.getTaskstate(), model.getCount(), model.getUserid(), model.getPk1());
            }
        });


		
		Button ok = (Button) window.findViewById(R.id.dialog_list_zeng);
		ok.setText("新增");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add button starts a new record with taskstate "0" and the users already
				// listed.
				closeDialog(taskid, "0",count);
				mDialog.cancel();
			}
		});
		Button cancel = (Button)window.findViewById(R.id.dialog_list_quxi);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}

	/**
	 * Opens StudentActivity with lx "update" for an existing record, identified by pk1.
	 */
	public void closeDialog(String taskid, String taskstate, String count, String userid, String pk1) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		Intent intent = new Intent(this, StudentActivity.class);
		intent.putExtra("taskid", taskid);
		intent.putExtra("userid", userid);
		intent.putExtra("taskstate", taskstate);
		intent.putExtra("lx","update");
		intent.putExtra("pk1", pk1);
		startActivity(intent);
		}

		/**
		 * Opens StudentActivity with lx "add" and a new pk1. It joins every listed group's user
		 * ids with a trailing comma; for example, groups "u1,u2" and "u3" give "u1,u2,u3,".
		 */
		public void closeDialog(String taskid, String taskstate, String count){
				if (mDialog != null) {
					mDialog.dismiss();
				}

				String selecteduserid = "";
				for(UserTaskModel task: userGroup){
					selecteduserid += task.getUserid() + ",";
				}
				
				Intent intent = new Intent(this, StudentActivity.class);
				intent.putExtra("taskid", taskid);
				intent.putExtra("lx","add");
				intent.putExtra("taskstate", taskstate);
				intent.putExtra("selecteduserid", selecteduserid);
				intent.putExtra("pk1", GeneratorUtils.generate(""));
				startActivity(intent);
		}
	

	@Override
	public void InitAny() {
	}

	//内部类
	public class FileComparator implements Comparator<TaskModel> {
		/**
		 * Orders tasks by ascending id and returns 0 when the ids are equal.
		 */
		public int compare(TaskModel file1, TaskModel file2) {
			// 按id从小到大排
			if (file1.getId() < file2.getId())
				return -1;
			else if (file1.getId() > file2.getId())
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Copies the list into an array, sorts it in place by ascending RID with a pairwise exchange
	 * sort, and appends the result to Items without clearing Items first. For example, RIDs
	 * [3,1,2]: i=0 swaps with y=1, giving [1,3,2]; i=1 swaps with y=2, giving [1,2,3]. The sort is
	 * not stable for equal RIDs.
	 */
	public void mopao(ArrayList<TaskModel> Itema) {
		TaskModel[] arrs = new TaskModel[Itema.size()];
		int s = 0;
		for (s = 0; s < Itema.size(); s++) {
			arrs[s] = Itema.get(s);
		}
		for (int i = 0; i < arrs.length - 1; i++) {
			for (int y = i + 1; y < arrs.length; y++) {
				if (arrs[i].getRid() > arrs[y].getRid()) {
					TaskModel modl = arrs[y];
					arrs[y] = arrs[i];
					arrs[i] = modl;
				}
			}
		}
		int a = 0;
		for (a = 0; a < Itema.size(); a++) {
			Items.add(arrs[a]);
		}
	}


	// Handler 更新界面
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Cancels the pending timeout. If the timeout already fired, isTimeout is true and
				// this late reply is ignored.
				handler.removeCallbacks(TimeoutThread);
				if (!isTimeout) {
					// 显示下载的数据
					String result = msg.getData().getString("result");
					if (result != null) {
						result = result.trim();
					}
					Probar.setVisibility(View.GONE);
					// Only a trimmed reply of "1" counts as success; null or any other text shows
					// the failure message.
					if ("1".equals(result)) {
						Promx.setText("数据初始化成功...");

						list_chushi.setAdapter(new ChushiAdapter(zhs, mas, ClassIntroActivity.this));
						// Shows where the imported accounts can be used, built from the static ip
						// and port read at click time.
						text_urls.setText("访问地址\r\n http://" + ip + ":" + port + "/plats "+"\r\n");
					} else {
						Promx.setText("数据初始化失败...");
					}
					add_close();
				}
			}
			if (msg.what == 1){
				// Signals the request thread to interrupt, then re-enables closing and shows the
				// timeout text.
				httpData.interrupt();
				add_close();
				Probar.setVisibility(View.GONE);
				Promx.setText("数据初始化超时，请检查实训服务器网络连接是否正常...");
			}
			
			if (msg.what == 2){
				// Marks the first task as checked. Removing it and re-adding it at index 0 leaves
				// the order unchanged.
				if (Items.size()>0){
					TaskModel model = Items.get(0);
					model.setChecked(true);
					Items.remove(0);
					Items.add(0, model);
				
					// A file named <task id>.html under ScoreTool/ on external storage takes
					// priority over the stored bewrite HTML.
					ss = Environment.getExternalStorageDirectory()+"/ScoreTool/"+model.getId()+".html";
					File file = new File(ss);
					if (file.exists()){
						mHtmlTemplate = "";
						try {
							InputStream in = new FileInputStream(file);
			               // 获取文件的字节数  
			               int length=in.available();  
			              //创建byte数组  
			              byte[] buffer=new byte[length];  
			              //将文件中的数据读取到byte数组中  
			              in.read(buffer);  
			              // The buffer was sized from available() and filled by a single read,
			              // then decoded as UTF-8.
			              mHtmlTemplate = EncodingUtils.getString(buffer, "UTF-8");
			              System.out.println("====2=3=12=3=1=21======"+mHtmlTemplate);
						} catch (Exception e) {
							e.printStackTrace();
						}
						webView.loadDataWithBaseURL(null,mHtmlTemplate, "text/html", "UTF-8", null);
						// Download links in the page are handed to an ACTION_VIEW intent instead
						// of being fetched by the WebView.
						webView.setDownloadListener(new DownloadListener() {  
							@Override  
							public void onDownloadStart(String url, String userAgent,  
								String contentDisposition, String mimetype,  
								long contentLength)  
							{  
								Uri uri = Uri.parse(url);  
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
								startActivity(intent);  
							}  
						});
						webView.callOnClick();
					}else{
						// Fallback HTML: each occurrence of "table" gets spacing and border
						// attributes appended, so "<table>" becomes "<table  cellspacing=0
						// border=1 cellpadding=1 >".
						webView.loadDataWithBaseURL(null, model.getBewrite().replace("table",
										"table  cellspacing=0 border=1 cellpadding=1 "),
								"text/html", "utf-8", null);
						webView.callOnClick();
					}
					
				}

				// The adapter is built only after the checked flag is set, so the first row draws
				// as selected.
				taskAdapter = new TaskNewAdapter(ClassIntroActivity.this,Items);
				list_class.setAdapter(taskAdapter);
				list_class.performItemClick(list_class.getChildAt(0),0, list_class.getItemIdAtPosition(0));
				list_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

					// On each tap, the tapped task becomes checked and its HTML loads; every other
					// task that was checked is unchecked, keeping at most the tapped one selected.
					for (int i = 0; i < Items.size(); i++) {
						TaskModel model = Items.get(i);
						if (i == position) {
							Items.remove(i);
							model.setChecked(true);
							Items.add(i, model);
							ss = Environment.getExternalStorageDirectory()+"/ScoreTool/"+model.getId()+".html";
							File file = new File(ss);
							if (file.exists()){
								mHtmlTemplate = "";
								try {
									InputStream in = new FileInputStream(file);
					               // 获取文件的字节数  
					               int length=in.available();  
					              //创建byte数组  
					              byte[] buffer=new byte[length];  
					              //将文件中的数据读取到byte数组中  
					              in.read(buffer);  
					              mHtmlTemplate = EncodingUtils.getString(buffer, "UTF-8");
					              System.out.println("====2=3=12=3=1=22======"+mHtmlTemplate);
								} catch (Exception e) {
									e.printStackTrace();
								}
								webView.loadDataWithBaseURL(null,mHtmlTemplate, "text/html", "UTF-8", null);
								webView.callOnClick();
			
							}else{
								webView.loadDataWithBaseURL(null,model.getBewrite().replace("table",
												"table  cellspacing=0 border=1 cellpadding=1 "),
										"text/html", "utf-8", null);
								webView.callOnClick();
							}
						} else if (model.isChecked()) {
							model.setChecked(false);
							Items.remove(i);
							Items.add(i, model);
						}
				     }
					taskAdapter.notifyDataSetChanged();
				}
				});
				System.out.println("我到这里了。。。。。。");
				// The loader thread has already posted this message, and it is interrupted here.
				th.interrupt();
				// Loads the first task's ScoreTool file again if it exists, replacing whatever was
				// loaded above.
				TaskModel model = Items.get(0);
				
				ss = Environment.getExternalStorageDirectory()+"/ScoreTool/"+model.getId()+".html";
				File file = new File(ss);
				if (file.exists()){
					mHtmlTemplate = "";
					try {
						InputStream in = new FileInputStream(file);
		               // 获取文件的字节数  
		               int length=in.available();  
		              //创建byte数组  
		              byte[] buffer=new byte[length];  
		              //将文件中的数据读取到byte数组中  
		              in.read(buffer);  
		              mHtmlTemplate = EncodingUtils.getString(buffer, "UTF-8");
		              System.out.println("====2=3=12=3=1=21======"+mHtmlTemplate);
					} catch (Exception e) {
						e.printStackTrace();
					}
					webView.loadDataWithBaseURL(null,mHtmlTemplate, "text/html", "UTF-8", null);
				}
			}
			
			if (msg.what == 3){
				// The saved "cid" preference names the file to load. Without that file, the
				// bewrite captured in mhtmls during LoadData is shown.
				String ht = Util.getstrPrefarence(ClassIntroActivity.this,"cid", "");
				String hts = Environment.getExternalStorageDirectory()+"/ScoreTool/"+ht+".html";
				File file = new File(hts);
				if (file.exists()){
					mHtmlTemplate = "";
					try {
						InputStream in = new FileInputStream(file);
		               // 获取文件的字节数  
		               int length=in.available();  
		              //创建byte数组  
		              byte[] buffer=new byte[length];  
		              //将文件中的数据读取到byte数组中  
		              in.read(buffer);  
		              mHtmlTemplate = EncodingUtils.getString(buffer, "UTF-8");
		              System.out.println("====2=3=12=3=1=21======"+mHtmlTemplate);
					} catch (Exception e) {
						e.printStackTrace();
					}
					webView.loadDataWithBaseURL(null,mHtmlTemplate, "text/html", "UTF-8", null);
					webView.callOnClick();
				}else{
					webView.loadDataWithBaseURL(null,mhtmls.replace("table",
						"table  cellspacing=0 border=1 cellpadding=1 "),
						"text/html", "utf-8", null);
					webView.callOnClick();
				}
					
				taskAdapter = new TaskNewAdapter(ClassIntroActivity.this,Items);
				list_class.setAdapter(taskAdapter);
				list_class.performItemClick(list_class.getChildAt(0),0, list_class.getItemIdAtPosition(0));
				// Same selection logic as the message 2 listener: the tapped task becomes checked
				// and loaded, and the others are unchecked.
				list_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
				         int position, long id) {

						for (int i = 0; i < Items.size(); i++) {
							TaskModel model = Items.get(i);
							if (i == position) {
								Items.remove(i);
								model.setChecked(true);
								Items.add(i, model);
								ss = Environment.getExternalStorageDirectory()+"/ScoreTool/"+model.getId()+".html";
								File file = new File(ss);
								if (file.exists()){
									mHtmlTemplate = "";
									try {
										InputStream in = new FileInputStream(file);
						               // 获取文件的字节数  
						               int length=in.available();  
						              //创建byte数组  
						              byte[] buffer=new byte[length];  
						              //将文件中的数据读取到byte数组中  
						              in.read(buffer);  
						              mHtmlTemplate = EncodingUtils.getString(buffer, "UTF-8");
						              System.out.println("====2=3=12=3=1=22======"+mHtmlTemplate);
									} catch (Exception e) {
										e.printStackTrace();
									}
									webView.loadDataWithBaseURL(null,mHtmlTemplate, "text/html", "UTF-8", null);
									webView.callOnClick();
				
								}else{
									webView.loadDataWithBaseURL(null,model.getBewrite().replace("table",
													"table  cellspacing=0 border=1 cellpadding=1 "),
											"text/html", "utf-8", null);
									webView.callOnClick();
								}
							} else if (model.isChecked()) {
								model.setChecked(false);
								Items.remove(i);
								Items.add(i, model);
							}
					    }
						taskAdapter.notifyDataSetChanged();
					}
					});
					System.out.println("我到这里了。。。。。。");
					th.interrupt();
					TaskModel model = Items.get(0);
					
					ss = Environment.getExternalStorageDirectory()+"/ScoreTool/"+hts+".html";
					File file1 = new File(ss);
					if (file1.exists()){
						mHtmlTemplate = "";
						try {
							InputStream in = new FileInputStream(file1);
			               // 获取文件的字节数  
			               int length=in.available();  
			              //创建byte数组  
			              byte[] buffer=new byte[length];  
			              //将文件中的数据读取到byte数组中  
			              in.read(buffer);  
			              mHtmlTemplate = EncodingUtils.getString(buffer, "UTF-8");
			              System.out.println("====2=3=12=3=1=21======"+mHtmlTemplate);
						} catch (Exception e) {
							e.printStackTrace();
						}
						webView.loadDataWithBaseURL(null,mHtmlTemplate, "text/html", "UTF-8", null);
					}
		   }
			
			// Without tasks, the isnull extra decides the next step. "0" opens DownLoadActivity
			// and passes on the cid, pid and chap extras; any other value shows a toast. The
			// activity finishes in both cases.
			if (msg.what == 4) {
				th.interrupt();
				isnull = getIntent().getStringExtra("isnull");
				if ("0".equals(isnull)) {
					Intent intent = new Intent(ClassIntroActivity.this, DownLoadActivity.class);
					intent.putExtra("data", "0");
					intent.putExtra("cid", getIntent().getStringExtra("cid"));
					intent.putExtra("pid", getIntent().getStringExtra("pid"));
					intent.putExtra("chap", getIntent().getStringExtra("chap"));
					startActivity(intent);
				} else {
					Toast.makeText(ClassIntroActivity.this, "当前课程内容为空", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
			
		}
	};

	/**
	 * 点击按钮弹出的对话框
	 * 
	 */
	private void InitProgressDialog() {
		// Every call creates a new dialog and reassigns the progress views, so the handler and
		// add_close always act on the most recent dialog.
		builder = new AlertDialog.Builder(this).create();
		builder.show();
		Window window = builder.getWindow();
		window.setContentView(R.layout.dialog);
		list_chushi = (ListView) window.findViewById(R.id.list_chushi);
		Probar = (ProgressBar) window.findViewById(R.id.progressBar1);
		Promx = (TextView) window.findViewById(R.id.textView1);
		text_urls = (TextView) window.findViewById(R.id.text_urls);
		Proclose = (TextView) window.findViewById(R.id.close);
	}

	private void add_close(){

		Proclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
	}


	/**
	 * Sends one GET to /plats/sys/import.jsp on the configured server, with the fixed account list
	 * and the task's dataid, and posts the reply as message 0 under the key "result".
	 */
	class InitHttpData extends Thread {
		String ip;
		String port;
		String dataid;

		public InitHttpData(String ip, String port, String dataid) {
			this.ip = ip;
			this.port = port;
			this.dataid = dataid;
		}

		public void run() {
			String action = "http://" + ip + ":" + port
					+ "/plats/sys/import.jsp?xszh="+
					"cfadmin1;1,cfadmin2;2,cfadmin3;3,cfadmin4;4," +
					"cfadmin5;5,cfadmin6;6,cfadmin7;7,cfadmin8;8," +
					"cfadmin9;9,cfadmin10;10&dataid=" + dataid;
			// The reply string goes to the handler unchanged; a null reply is treated there as a
			// failure.
			String result = UtilHttp.queryStringForGet(action);
			// 发送结果
			Message msg = handler.obtainMessage();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			msg.setData(bundle);

			handler.sendMessage(msg);
		}
	}

	// 超时
	private static boolean isTimeout = false;
	/**
	 * Posted to the handler, so it runs on the UI thread. It sets the flag before posting message
	 * 1, which makes a late message 0 skip its display.
	 */
	Runnable TimeoutThread = new Runnable() {
		@Override
		public void run() {
			isTimeout = true;
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	public class MyChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view,
			                         CustomViewCallback callback) {
			// If a custom view is already showing, the new request is refused at once through its
			// callback.
			if (myView != null) {
				callback.onCustomViewHidden();
			} else {
				// For fullscreen content, the WebView is swapped out of linea_webview for the
				// supplied view, and the callback is kept for onHideCustomView.
				linea_webview.removeView(webView);
				linea_webview.addView(view);
				myView = view;
				myCallBack = callback;
			}
		}

		@Override
		public void onHideCustomView() {
			Log.e("tag", "onHideCustomView");
			// Puts the WebView back in place of the custom view and notifies the stored callback.
			if (myView != null) {
				linea_webview.removeView(myView);
				myView = null;
				linea_webview.addView(webView);
				myCallBack.onCustomViewHidden();
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// Hides the bar at 100 and otherwise shows it with the current percentage.
			if (newProgress == 100) {
				bar.setVisibility(View.INVISIBLE);
			} else {
				if (View.INVISIBLE == bar.getVisibility()) {
					bar.setVisibility(View.VISIBLE);
				}
				bar.setProgress(newProgress);
			}

			super.onProgressChanged(view, newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closes both dialogs and unregisters the receiver that onCreate registered, before the
		// superclass teardown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
        if (builder != null) {
            builder.cancel();
		}
		unregisterReceiver(broadReciver);
		super.onDestroy();
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
		}
		isOnpause = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			try {
				// Calls WebView.onPause through reflection. isOnpause is set only if that call
				// succeeds, so onResume resumes only a WebView that was actually paused.
				webView.getClass()
						.getMethod("onPause").invoke(webView, (Object[]) null);
				isOnpause = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Resumes only after a successful reflective pause, then clears the flag.
			if (isOnpause) {
				if (webView != null) {
					webView.getClass().getMethod("onResume")
							.invoke(webView, (Object[]) null);
				}
				isOnpause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   
}
