/*
 * Downloads a user's course, task, scoring-item and user records from a server and writes them
 * into local ORMLite tables through DAO objects. InitAny first loads the existing rows into maps
 * from remote id to local row ID, so each later write becomes an update or an insert. Tapping the
 * finish button runs LoadData, which starts four threads, one HTTP GET per feed type. Each thread
 * posts its result to the handler on the main thread, where it is parsed and the database is
 * written. Every feed adds 25 to a shared progress counter, and at 100 the button switches to its
 * completed state.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.aldetro.Activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.GenericRawResults;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.CourseDaoImpl;
import com.elberio.tool.db.daoImpl.ScoringitemDaoImpl;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.daoImpl.UserDaoImpl;
import com.elberio.tool.db.daoImpl.WeightDaoImpl;
import com.elberio.tool.db.pojo.DbCourseModel;
import com.elberio.tool.db.pojo.DbScoringitemModel;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.DbUserModel;
import com.elberio.tool.db.pojo.DbWeightModel;
import com.elberio.tool.db.pojo.UniversalValueObject;
import com.elberio.tool.download.WriteHtmlThread;
import com.elberio.tool.model.CourseModel;
import com.elberio.tool.model.ScoringitemModel;
import com.elberio.tool.model.TaskModel;
import com.elberio.tool.model.UserModel;
import com.elberio.tool.utils.Constant;
import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.elberio.tool.utils.UtilHttp;
import com.elberio.tool.utils.WifiUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as the download screen and the click listener for its two buttons. Handler leaks and
 * unshown toasts are suppressed as lint warnings.
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class DownLoadActivity extends Activity implements Initinterface,
		View.OnClickListener {
	private ImageView titlelefttext, btn_finish;
	private TextView titlemiddletext, textView2;
	private ProgressBar pBar1;
	// Progress counter, 0 to 100, shared by every instance because it is static. Each of the four
	// feeds adds 25 once it is handled, so a full run reaches exactly 100. LoadData resets it to
	// 0.
	private static int size = 0;
	public static List<String> pics = new ArrayList<String>();
	private ConstantApplication constantApplication;

	private BaseDao<DbUserModel> dbUserDao;
	private BaseDao<DbScoringitemModel> dbScoringitemDao;
	private BaseDao<DbCourseModel> dbCourseDao;
	private BaseDao<DbTaskModel> dbTaskDao;
	private Gson gson;
	// isdownload is true while a tap on the finish button should start a download; it is cleared
	// when a run starts and set again when a run fails. isend is false only while a run is in
	// progress, and it decides whether the back button may close the screen.
	private boolean isdownload = true, isend = true;
	// Intent extra "data". The value "0" shows a toast on entry and, once a run is over, makes the
	// finish button open the course intro page.
	private String data;
	Context context;
	private RemoteViews notificationViews;
	private NotificationManager notificationManager;
	private Notification notification;

	// 存储数据库映射表，为取插进和跟新作准备
	private Map<String, String> map_user = new HashMap<String, String>();
	// map_user is keyed by PID and CFID joined as strings, so PID "3" with CFID "12" gives "312".
	// map_course, map_task and map_item are keyed by CFID alone. Each value is the local row ID as
	// a string, which the add methods parse into an int to update an existing row.
	private Map<String, String> map_course = new HashMap<String, String>();
	private Map<String, String> map_task = new HashMap<String, String>();
	private Map<String, String> map_weight = new HashMap<String, String>();
	private Map<String, String> map_item = new HashMap<String, String>();
	// Names of the files already in Constant.Second_PATH, stored as both key and value, so
	// getUnDownLoadUrl can skip attachments that are already present.
	private Map<String, String> map_file = new HashMap<String, String>();

	// Passed on to ClassIntroActivity. chap also names the HTML file whose presence onClick
	// checks.
	private String cid = "";
	private String pid = "";
	private String chap = "";
	private String cname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloads);
		constantApplication = (ConstantApplication) getApplication();
		constantApplication.spee();
		context = this;
		// The notification manager must exist before the first click, because onClick cancels all
		// notifications when a run starts.
		initNofication();
		InitUi();
		// Starts the background load of DAOs and existing-row maps. The button can be tapped
		// before that thread has finished.
		InitAny();
		data = getIntent().getStringExtra("data");
		cid = getIntent().getStringExtra("cid");
		pid = getIntent().getStringExtra("pid");
		chap = getIntent().getStringExtra("chap");
		cname = getIntent().getStringExtra("coursename");
		if ("0".equals(data)) {
			Toast.makeText(this, "请先下载数据！！！", Toast.LENGTH_SHORT).show();
		}
		// Built after the UI is set up. Only the handler uses it, and the handler runs only after
		// a download has started.
		gson = new Gson();
	}

	private void initNofication() {
		// 通知
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds a notification with the logo icon, the download ticker text and a RemoteViews
		// layout. The code here only configures it and clears the notification bar.
		notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.tickerText = getResources().getString(
				R.string.downloadinfo);
		notificationViews = new RemoteViews(context.getPackageName(),
				R.layout.down_notification);
		notificationViews.setImageViewResource(R.id.imageView1,
				R.drawable.logo);
	}

	// 更新数据到课程表
	private void addCourse(final LinkedList<CourseModel> courseModels) {
		// Writes on a worker thread so the database work stays off the main thread. The count is
		// sent back through Message, and the handler adds 25 to size at that point, not when the
		// JSON is parsed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int coursenum = 0;
				for (CourseModel model : courseModels) {
					// A course whose id is not in map_course is saved as a new row. Otherwise its
					// local ID is set from the map and the row is updated in place.
					if (!map_course.containsKey(model.getId() + "")) {
						coursenum++;
						DbCourseModel dbCourseModel = new DbCourseModel();
						dbCourseModel.setCfid(model.getId() + "");
						dbCourseModel.setCourseinfo(model.getCourseinfo());
						// The stored course name is the "jid" preference value (empty by default)
						// followed by the server course name.
						dbCourseModel.setCoursename(Util.getstrPrefarence(
								DownLoadActivity.this, "jid", "")
								+ model.getCoursename());
						dbCourseModel.setCoursestate(model.getCoursestate());
						dbCourseModel.setSsjg(ConstantApplication.getInstance()
								.getUserid());
						dbCourseModel.setPid(model.getPid());
						dbCourseDao.save(dbCourseModel);
					} else {
						// Every course counts once, whether it was inserted or updated, so the
						// count always equals the size of the list.
						coursenum++;
						DbCourseModel dbCourseModel = new DbCourseModel();
						dbCourseModel.setId(Integer.parseInt(map_course
								.get(model.getId() + "")));
						dbCourseModel.setCfid(model.getId() + "");
						dbCourseModel.setCourseinfo(model.getCourseinfo());
						dbCourseModel.setCoursename(Util.getstrPrefarence(
								DownLoadActivity.this, "jid", "")
								+ model.getCoursename());
						dbCourseModel.setCoursestate(model.getCoursestate());
						dbCourseModel.setSsjg(ConstantApplication.getInstance()
								.getUserid());
						dbCourseModel.setPid(model.getPid());
						dbCourseDao.update(dbCourseModel);
					}
				}
				Message("下载更新  实训课程 - - - ", coursenum);
			}
		}).start();

	}

	// 更新数据到实训任务表
	private void addTrainingTasks(final LinkedList<TaskModel> taskModels) {
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	// 更新数据到成绩表
	private void addGradeTerm(final LinkedList<ScoringitemModel> scoringitems) {
		// The scoring-item id is used as the map key as it is, with no conversion to a string, so
		// it must match the CFID text loaded into map_item.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int recordnum = 0;
				for (ScoringitemModel scoringitemModel : scoringitems) {
					if (!map_item.containsKey(scoringitemModel.getId())) {
						recordnum++;
						DbScoringitemModel dbScoringitemModel = new DbScoringitemModel();
						dbScoringitemModel.setCfid(scoringitemModel.getId());
						dbScoringitemModel.setFallscore(scoringitemModel
								.getFallscore());
						dbScoringitemModel.setNames(scoringitemModel.getNames());
						dbScoringitemModel.setPid(scoringitemModel.getPid());
						dbScoringitemModel.setScore(scoringitemModel.getScore());
						dbScoringitemModel.setResscore(scoringitemModel
								.getResscore());
						dbScoringitemModel.setScorestate(scoringitemModel
								.getScorestate());
						dbScoringitemModel.setUpdtime(scoringitemModel
								.getUpdtime());
						dbScoringitemModel.setVid(scoringitemModel.getVid());

						dbScoringitemModel.setSsjg(ConstantApplication
								.getInstance().getUserid());
						dbScoringitemDao.save(dbScoringitemModel);
					} else {
						recordnum++;
						DbScoringitemModel dbScoringitemModel = new DbScoringitemModel();
						// Integer.parseInt fails with NumberFormatException if the stored ID is
						// not numeric, and the worker thread then ends without posting its count.
						dbScoringitemModel.setId(Integer.parseInt(map_item
								.get(scoringitemModel.getId())));
						dbScoringitemModel.setCfid(scoringitemModel.getId());
						dbScoringitemModel.setFallscore(scoringitemModel
								.getFallscore());
						dbScoringitemModel.setNames(scoringitemModel.getNames());
						dbScoringitemModel.setPid(scoringitemModel.getPid());
						dbScoringitemModel.setScore(scoringitemModel.getScore());
						dbScoringitemModel.setResscore(scoringitemModel
								.getResscore());
						dbScoringitemModel.setScorestate(scoringitemModel
								.getScorestate());
						dbScoringitemModel.setUpdtime(scoringitemModel
								.getUpdtime());
						dbScoringitemModel.setVid(scoringitemModel.getVid());
						dbScoringitemModel.setSsjg(ConstantApplication
								.getInstance().getUserid());
						dbScoringitemDao.update(dbScoringitemModel);
					}
				}
				// Posting the count is the only step that advances progress for a non-null
				// scoring-item list.
				Message("下载更新  评分项 - - - ", recordnum);
			}
		}).start();

	}

	/*
	 * 更新数据到学生的课程表
	 * 
	 * @param userModels 封装过的用户实体类的集合
	 */
	private void addUserInfo(final LinkedList<UserModel> userModels) {
		// A user counts as already stored when the concatenated key (pid + id) is in map_user. For
		// example, pid "7" and id "40" look up "740".
		new Thread(new Runnable() {
			@Override
			public void run() {
				int usernum = 0;
				for (UserModel userModel : userModels) {
					if (!map_user
							.containsKey(userModel.getPid() + userModel.getId())) {
						usernum++;
						DbUserModel dbUserModel = new DbUserModel();
						dbUserModel.setPid(userModel.getPid());
						dbUserModel.setCfid(userModel.getId());
						dbUserModel.setJid(userModel.getJid());
						dbUserModel.setNote(userModel.getNote());
						dbUserModel.setRename(userModel.getRename());
						dbUserModel.setSid(userModel.getSid());
						dbUserModel.setStatus(userModel.getStatus());
						dbUserModel.setUid(userModel.getUid());
						dbUserModel.setEmail(userModel.getEmail());
						dbUserModel.setUsertype(userModel.getUsertype());
						dbUserModel.setSsjg(ConstantApplication.getInstance()
								.getUserid());
						dbUserDao.save(dbUserModel);// 更新数据库
					} else {
						usernum++;
						DbUserModel dbUserModel = new DbUserModel();
						dbUserModel.setId(Integer.parseInt(map_user
								.get(userModel.getPid() + userModel.getId())));
						dbUserModel.setPid(userModel.getPid());
						dbUserModel.setCfid(userModel.getId());
						dbUserModel.setJid(userModel.getJid());
						dbUserModel.setNote(userModel.getNote());
						dbUserModel.setRename(userModel.getRename());
						dbUserModel.setSid(userModel.getSid());
						dbUserModel.setStatus(userModel.getStatus());
						dbUserModel.setUid(userModel.getUid());
						dbUserModel.setEmail(userModel.getEmail());
						dbUserModel.setUsertype(userModel.getUsertype());
						dbUserModel.setSsjg(ConstantApplication.getInstance()
								.getUserid());
						dbUserDao.update(dbUserModel);// 更新数据库
					}
				}
				// Sends the user count back to the main thread. Like the other add methods, this
				// thread's message supplies the 25 points for its feed.
				Message("下载更新  用户信息 - - - ", usernum);
			}
		}).start();

	}

	// 统一的更新
	private void Message(String msgS, int count) {
		// Builds a what=4 message carrying a label and a count. Case 4 of the handler appends
		// "label  count条" to the log text and adds 25 to size. Background threads call this so
		// that views are changed only on the main thread.
		Message msg = new Message();
		msg.what = 4;
		Bundle bundle = new Bundle();
		bundle.putString("msgS", msgS);
		bundle.putInt("msgI", count);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	// 接口完成后重新设置按钮事件,下载完成后按钮显示完成过度并绑定按钮事件
	public void click() {
		// Called once size reaches 100. isdownload stays false, so the next tap on the button
		// takes the finish path in onClick instead of downloading again.
		btn_finish.setImageResource(R.drawable.download_finish);
		btn_finish.setOnClickListener(this);
		btn_finish.setClickable(true);
		titlelefttext.setOnClickListener(this);
	}

	// 重新点击按钮重新下载进度条重绘
	public void reClick() {
		// Used after a failed feed. It sets the retry image, clears the progress bar and runs
		// InitAny again, so rows saved before the failure are found as existing on the next run.
		btn_finish.setImageResource(R.drawable.download_again);
		btn_finish.setOnClickListener(this);
		btn_finish.setClickable(true);
		titlelefttext.setOnClickListener(this);
		pBar1.setProgress(0);
		InitAny();
	}

	@Override
	public void InitUi() {
		// Finds the views and attaches listeners. The finish button starts with the "start" image,
		// and onClick treats a tap as the start of a download because isdownload begins as true.
		titlelefttext = (ImageView) findViewById(R.id.titlelefttextm);
		titlelefttext.setOnClickListener(this);
		titlemiddletext = (TextView) findViewById(R.id.titlemiddletext);
		titlemiddletext.setVisibility(View.VISIBLE);
		titlemiddletext.setText(R.string.downloads);
		btn_finish = (ImageView) findViewById(R.id.finish);
		btn_finish.setImageResource(R.drawable.download_start);
		btn_finish.setOnClickListener(this);
		pBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		textView2 = (TextView) findViewById(R.id.textView2);
	}

	@Override
	public void InitAny() {
		// Builds the DAOs on a background thread and fills the lookup maps from rows owned by the
		// current user (SSJG equals the user id). The add methods and the task case read these
		// maps to choose between update and insert, so that choice reflects only rows found by
		// this load.
		new Thread(new Runnable() {
			@Override
			public void run() {
				dbScoringitemDao = new ScoringitemDaoImpl(
						getApplicationContext(), new DbScoringitemModel());
				dbUserDao = new UserDaoImpl(getApplicationContext(),
						new DbUserModel());
				new WeightDaoImpl(getApplicationContext(),
						new DbWeightModel());
				dbCourseDao = new CourseDaoImpl(getApplicationContext(),
						new DbCourseModel());
				dbTaskDao = new TaskDaoImpl(getApplicationContext(),
						new DbTaskModel());
				// The user id is placed into the SQL text directly. Only the CFID, PID and ID
				// columns are needed to build keys and values.
				String sql = "SELECT CFID,RENAME,PID,ID FROM DbUserModel WHERE SSJG='"
						+ ConstantApplication.getInstance().getUserid() + "'";
				GenericRawResults<UniversalValueObject> uvouser = dbUserDao
						.loadBySQLStatementAndReturnFields(sql, new String[] {
								"CFID", "RENAME", "PID", "ID" });
				for (Iterator<UniversalValueObject> iter = uvouser.iterator(); iter
						.hasNext();) {
					// 记录已有的数据，用于判断插入还是更新
					UniversalValueObject uvo = iter.next();
					String pid = uvo.getString("PID");
					String cfid = uvo.getString("CFID");
					String id = uvo.getString("ID");
					// If the same key appears more than once, the first row read keeps its ID and
					// later duplicates are ignored. The other maps follow the same rule.
					if (!map_user.containsKey(pid + cfid)) {
						map_user.put(pid + cfid, id);
					}
				}
				sql = "SELECT CFID,ID FROM DbTaskModel WHERE SSJG='"
						+ ConstantApplication.getInstance().getUserid() + "'";
				GenericRawResults<UniversalValueObject> uvotask = dbTaskDao
						.loadBySQLStatementAndReturnFields(sql, new String[] {
								"CFID", "ID" });
				for (Iterator<UniversalValueObject> iter = uvotask.iterator(); iter
						.hasNext();) {
					UniversalValueObject uvo = iter.next();
					if (!map_task.containsKey(uvo.getString("CFID"))) {
						map_task.put(uvo.getString("CFID"), uvo.getString("ID"));
					}
				}
				sql = "SELECT CFID,ID FROM DbCourseModel WHERE SSJG='"
						+ ConstantApplication.getInstance().getUserid() + "'";
				GenericRawResults<UniversalValueObject> uvocourse = dbCourseDao
						.loadBySQLStatementAndReturnFields(sql, new String[] {
								"CFID", "ID" });
				for (Iterator<UniversalValueObject> iter = uvocourse.iterator(); iter
						.hasNext();) {
					UniversalValueObject uvo = iter.next();
					if (!map_course.containsKey(uvo.getString("CFID"))) {
						map_course.put(uvo.getString("CFID"), uvo.getString("ID"));
					}
				}
				sql = "SELECT CFID,ID FROM DbScoringitemModel WHERE SSJG='"
						+ ConstantApplication.getInstance().getUserid() + "'";
				// The rows come back as UniversalValueObject entries, and the ID column is read as
				// a string for later parsing.
				GenericRawResults<UniversalValueObject> uvoitem = dbCourseDao
						.loadBySQLStatementAndReturnFields(sql, new String[] {
								"CFID", "ID" });
				for (Iterator<UniversalValueObject> iter = uvoitem.iterator(); iter
						.hasNext();) {
					UniversalValueObject uvo = iter.next();
					if (!map_item.containsKey(uvo.getString("CFID"))) {
						map_item.put(uvo.getString("CFID"), uvo.getString("ID"));
					}
				}
				// Only CFID is selected, so the weight map stores each CFID as both key and value.
				sql = "SELECT CFID FROM DbWeightModel WHERE SSJG='"
						+ ConstantApplication.getInstance().getUserid() + "'";
				GenericRawResults<UniversalValueObject> uvoweight = dbCourseDao
						.loadBySQLStatementAndReturnFields(sql,
								new String[] { "CFID" });
				for (Iterator<UniversalValueObject> iter = uvoweight.iterator(); iter
						.hasNext();) {
					UniversalValueObject uvo = iter.next();
					if (!map_weight.containsKey(uvo.getString("CFID"))) {
						map_weight.put(uvo.getString("CFID"),
								uvo.getString("CFID"));
					}
				}
			}
		}).start();
	}

	// 数据下载多线程同步更新
	@Override
	public void LoadData() {
		// Resets progress before the four feeds start. Without this, a second run would start from
		// the old total and pass 100 too early.
		size = 0;
		// 下载为实训课程信息
		if (new WifiUtils(getApplicationContext()).isWifiVisible()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The four requests differ only in the trailing type value: 0 courses, 1
					// tasks, 2 scoring items, 3 users. The handler's msg.what uses the same
					// numbers.
					String result = UtilHttp
							.queryStringForGet("http://"
									+ ConstantApplication.getInstance().getNetserverurl()
									+ "/index.php?app=home&mod=Freecourseipad&act=freecoursegetrealds&uid="
									+ ConstantApplication.getInstance().getUserid() + "&jid="
									+ ConstantApplication.getInstance().getJid() + "&type=0");
					// A null response becomes an empty string. Gson parses that as null, so the
					// handler treats it as an empty feed rather than an error.
					if (result == null) {
						result = "";
					}
					L.d("====="
							+ "http://"
							+ ConstantApplication.getInstance().getNetserverurl()
							+ "/index.php?app=home&mod=Freecourseipad&act=freecoursegetrealds&uid="
							+ ConstantApplication.getInstance().getUserid() + "&jid="
							+ ConstantApplication.getInstance().getJid() + "&type=0");
					L.d("====Json字符串" + result);
					Message msg = new Message();
					// Each thread posts its own result. The four results can arrive in any order,
					// because the handler handles each feed separately.
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}).start();

			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = UtilHttp
							.queryStringForGet("http://"
									+ ConstantApplication.getInstance().getNetserverurl()
									+ "/index.php?app=home&mod=Freecourseipad&act=freecoursegetrealds&uid="
									+ ConstantApplication.getInstance().getUserid() + "&jid="
									+ ConstantApplication.getInstance().getJid() + "&type=1");
					if (result == null) {
						result = "";
					}
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}).start();

			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = UtilHttp
							.queryStringForGet("http://"
									+ ConstantApplication.getInstance().getNetserverurl()
									+ "/index.php?app=home&mod=Freecourseipad&act=freecoursegetrealds&uid="
									+ ConstantApplication.getInstance().getUserid() + "&jid="
									+ ConstantApplication.getInstance().getJid() + "&type=2");
					if (result == null) {
						result = "";
					}
					Message msg = new Message();
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}).start();

			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = UtilHttp
							.queryStringForGet("http://"
									+ ConstantApplication.getInstance().getNetserverurl()
									+ "/index.php?app=home&mod=Freecourseipad&act=freecoursegetrealds&uid="
									+ ConstantApplication.getInstance().getUserid() + "&jid="
									+ ConstantApplication.getInstance().getJid() + "&type=3");
					if (result == null) {
						result = "";
					}
					Message msg = new Message();
					msg.what = 3;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}).start();

		} else {
			// Both flags are reset so that the back button works and the next tap on the button
			// starts a new download.
			isdownload = true;
			isend = true;
			reClick();
			Toast.makeText(getApplicationContext(), "请检查网络连接是否正常...",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 处理各接口的下载结果
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, because the Handler was created without a Looper while the
			// activity was being built. Cases 0 to 3 parse one feed each, and case 4 receives
			// counts from the worker threads. After any case, size is checked against 100.
			switch (msg.what) {
			case 0:
				// 0实训课程
				Intent intent = new Intent("refresh");
				// Sends a "refresh" broadcast as soon as the course result arrives, before it is
				// parsed.
				sendBroadcast(intent);
				String courseresult = msg.getData().getString("result");
				Log.d("debug", "courseresult" + courseresult);
				// A body of "err", or one that is no JSON list, is taken as a network failure: the
				// run stops, the button offers a restart, and size is not advanced.
				if ("err".equals(courseresult)) {// 请求网络错误
					isdownload = true;
					textView2.setText(textView2.getText() + "网络错误，请检查网络后重新下载\r\n");
					reClick();
					break;
				}
				Type listtype = new TypeToken<LinkedList<CourseModel>>() {
				}.getType();
				// 这个实体类是对应着上面的并且是和Json格式对应的，这样最方便
				LinkedList<CourseModel> courseModels;
				try {
					courseModels = gson.fromJson(courseresult, listtype);
				} catch (JsonParseException e) {
					isdownload = true;
					textView2.setText(textView2.getText() + "网络错误，请检查网络后重新下载\r\n");
					reClick();
					break;
				}
				// When the course list is not null, the bar is only redrawn at the current size,
				// and the 25 points arrive later through case 4. A null list logs zero courses and
				// adds 25 right away.
				int coursenum = 0;
				if (courseModels != null) {
					addCourse(courseModels);
					pBar1.setProgress(size);
				} else {
					textView2.setText(textView2.getText() + "下载更新  实训课程 - - - "
							+ coursenum + "条\r\n");
					size += 25;
					pBar1.setProgress(size);
				}
				break;
			case 1:
				// 1实训任务
				String taskresult = msg.getData().getString("result");
				if ("err".equals(taskresult)) {
					isdownload = true;
					textView2.setText(textView2.getText() + "网络错误，请检查网络后重新下载\r\n");
					reClick();
					break;
				}
				Type listtype1 = new TypeToken<LinkedList<TaskModel>>() {
				}.getType();
				LinkedList<TaskModel> taskModels;
				try {
					taskModels = gson.fromJson(taskresult, listtype1);
				} catch (JsonParseException e) {
					isdownload = true;
					textView2.setText(textView2.getText() + "网络错误，请检查网络后重新下载\r\n");
					reClick();
					break;
				}
				if (taskModels != null) {
					int tasknum = 0;
					// 模板插入
					getFileName(Constant.Second_PATH);
					for (final TaskModel model : taskModels) {
						// Both branches start a WriteHtmlThread for the task. Only a task whose
						// description is non-empty also runs the pending-attachment check. With a
						// null description, getUrl returns an empty list.
						if (!"".equals(model.getBewrite())
								&& model.getBewrite() != null) {
							List<String> items = getUrl(model.getBewrite());
							new WriteHtmlThread(model.getId() + "", model
									.getBewrite(), items).start();
							getUnDownLoadUrl(items);
						} else {
							List<String> items = getUrl(model.getBewrite());
							new WriteHtmlThread(model.getId() + "", model
									.getBewrite(), items).start();
						}
						// Unlike courses, task rows are written here on the main thread's loop,
						// each save or update in its own new thread. That is why size goes up by
						// 25 right after the loop and not through case 4.
						if (!map_task.containsKey(model.getId() + "")) {
							tasknum++;
							final DbTaskModel dbTaskModel = new DbTaskModel();
							dbTaskModel.setBewrite(model.getBewrite());
							dbTaskModel.setCdetailtitle(model.getCdetailtitle());
							dbTaskModel.setCfid(model.getId() + "");
							dbTaskModel.setCid(model.getCid());
							dbTaskModel.setTeacherstate(model.getTeacherstate());
							dbTaskModel.setTaskstate(model.getTaskstate());
							dbTaskModel.setSelfstate(model.getSelfstate());
							dbTaskModel.setMutualstate(model.getMutualstate());
							dbTaskModel.setDataid(model.getDataid());
							dbTaskModel.setRid(model.getEtime());
							dbTaskModel.setLx(ConstantApplication.getInstance()
									.getLx());
							dbTaskModel.setSsjg(ConstantApplication.getInstance()
									.getUserid());
							new Thread(new Runnable() {
								@Override
								public void run() {
									dbTaskDao.save(dbTaskModel);
								}
							}).start();
						} else {
							tasknum++;
							final DbTaskModel dbTaskModel = new DbTaskModel();
							// The local row ID from map_task makes the DAO update the existing
							// row.
							dbTaskModel.setId(Integer.parseInt(map_task.get(model
									.getId() + "")));
							dbTaskModel.setBewrite(model.getBewrite());
							dbTaskModel.setCdetailtitle(model.getCdetailtitle());
							dbTaskModel.setCfid(model.getId() + "");
							dbTaskModel.setCid(model.getCid());
							dbTaskModel.setTeacherstate(model.getTeacherstate());
							dbTaskModel.setTaskstate(model.getTaskstate());
							dbTaskModel.setSelfstate(model.getSelfstate());
							dbTaskModel.setMutualstate(model.getMutualstate());
							dbTaskModel.setDataid(model.getDataid());
							dbTaskModel.setRid(model.getEtime());
							dbTaskModel.setLx(ConstantApplication.getInstance()
									.getLx());
							dbTaskModel.setSsjg(ConstantApplication.getInstance()
									.getUserid());
							new Thread(new Runnable() {
								@Override
								public void run() {
									dbTaskDao.update(dbTaskModel);
								}
							}).start();
						}
					}
					// Tasks add 25 without waiting for the row threads to finish, so the bar can
					// reach 100 while writes are still running.
					size += 25;
					textView2.setText(textView2.getText() + "下载更新  实训任务 - - - "
							+ tasknum + "条\r\n");
					pBar1.setProgress(size);
				} else {
					int tasknum = 0;
					textView2.setText(textView2.getText() + "下载更新  实训任务 - - - "
							+ tasknum + "条\r\n");
					size += 25;
					pBar1.setProgress(size);
				}
				break;
			case 2:
				// 2评分项
				String itemresult = msg.getData().getString("result");
				if ("err".equals(itemresult)) {
					isdownload = true;
					textView2.setText(textView2.getText() + "网络错误，请检查网络后重新下载\r\n");
					reClick();
					break;
				}
				try {
					// This feed is a JSON object whose "reald" field holds the list, not a bare
					// list. An empty or "null" body, an empty "reald" or a null list counts as
					// zero items. A body that is no such object stops the run as "err" does.
					if ("null".equals(itemresult) || "".equals(itemresult)) {
						// An empty or "null" scoring-item body counts as zero items and adds 25,
						// skipping JSON parsing, because new JSONObject would reject it.
						size += 25;
						textView2.setText(textView2.getText()
								+ "下载更新  评分项 - - - " + 0 + " 条\r\n");
						pBar1.setProgress(size);
						break;
					}
					// getString throws if the "reald" key is missing. The catch below then treats
					// that like a network error and offers a retry.
					JSONObject jsonObject = new JSONObject(itemresult);
					String reald = jsonObject.getString("reald");
					if (reald != null && !"".equals(reald)) {
						Type listtype2 = new TypeToken<LinkedList<ScoringitemModel>>() {
						}.getType();
						LinkedList<ScoringitemModel> scoringitems = gson
								.fromJson(reald, listtype2);
						if (scoringitems != null) {
							// The 25 points for a non-null list arrive later through case 4. The
							// break skips the zero-count branch below.
							addGradeTerm(scoringitems);
							pBar1.setProgress(size);
							break;
						}
					}
					size += 25;
					textView2.setText(textView2.getText()
							+ "下载更新  评分项 - - - " + 0 + " 条\r\n");
					pBar1.setProgress(size);
				} catch (Exception e) {
					e.printStackTrace();
					isdownload = true;
					textView2.setText(textView2.getText() + "网络错误，请检查网络后重新下载\r\n");
					reClick();
				}
				break;
			case 3:
				// 3用户信息
				String userresult = msg.getData().getString("result");
				if ("err".equals(userresult)) {
					isdownload = true;
					textView2.setText(textView2.getText() + "网络错误，请检查网络后重新下载\r\n");
					reClick();
					break;
				}
				Type listtype3 = new TypeToken<LinkedList<UserModel>>() {
				}.getType();
				LinkedList<UserModel> userModels;
				try {
					userModels = gson.fromJson(userresult, listtype3);
				} catch (JsonParseException e) {
					isdownload = true;
					textView2.setText(textView2.getText() + "网络错误，请检查网络后重新下载\r\n");
					reClick();
					break;
				}
				// A null user list means the group has no students. That case adds 25 here,
				// because no worker thread will post a count.
				if (userModels != null) {
					addUserInfo(userModels);
					pBar1.setProgress(size);
				} else {
					size += 25;
					textView2.setText(textView2.getText() + "下载更新  用户信息 - - - "
							+ "该分组暂无学生\r\n");
					pBar1.setProgress(size);
				}
				break;
			case 4:
				// Appends the label and count sent by an add method's thread. This is how the
				// course, scoring-item and user feeds each add their 25.
				textView2.setText(textView2.getText()
						+ msg.getData().getString("msgS") + "  "
						+ msg.getData().getInt("msgI") + "条\r\n");
				size += 25;
				pBar1.setProgress(size);
				break;
			default:
				break;
			}
			// Only a total of at least 100 marks the run as finished. A failed feed never adds its
			// 25, so a failed run stays below this check until it is restarted.
			if (size >= 100) {
				isend = true;
				click();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish:
			// Starts a run: the button and back arrow are disabled and the log is cleared before
			// the four requests go out.
			if (isdownload) {
				this.notificationManager.cancelAll();// 清空通知栏
				btn_finish.setClickable(false);
				titlelefttext.setOnClickListener(null);
				btn_finish.setImageResource(R.drawable.download_update);
				textView2.setText("");
				isdownload = false;
				isend = false;
				LoadData();
			} else {
				// After a completed run with data "0", the intro page opens only if the chapter
				// HTML file exists on external storage. In every case the activity then closes.
				if ("0".equals(data)) {
					String ss = Environment.getExternalStorageDirectory()
							+ "/ScoreTool/" + chap + ".html";
					File file = new File(ss);
					if (file.exists()) {
						Intent intent = new Intent(this,
								ClassIntroActivity.class);
						intent.putExtra("cid", cid);
						intent.putExtra("pid", pid);
						intent.putExtra("coursename", cname);
						intent.putExtra("isnull", "0");
						this.startActivity(intent);
						DownLoadActivity.this.finish();
					} else {
						Toast.makeText(this, "请检查集团是否选择正确！！！",
								Toast.LENGTH_SHORT).show();
						DownLoadActivity.this.finish();
					}
				} else {
					DownLoadActivity.this.finish();
				}
			}
			break;
		case R.id.titlelefttextm:
			// Back is allowed when no run has started or the last run finished. During a run a
			// toast is shown instead.
			if (isdownload || isend) {
				DownLoadActivity.this.finish();
			} else {
				Toast.makeText(getApplicationContext(), "数据正在更新中，请勿退出..",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// 提取URL
	private List<String> getUrl(String htmlStr) {
		List<String> urlList = new ArrayList<String>();
		Pattern p_html = Pattern
						.compile
						// 这里是URL的固定结构
						("http://(([a-zA-Z0-9\\._-]))*(/[a-zA-Z0-9\\&%_\\./-~-]*)?(\\.png|.mp4|.doc|.jpg)",
								Pattern.CASE_INSENSITIVE);
		// A null description is matched as an empty string, giving an empty list instead of a
		// NullPointerException.
		Matcher m_html = p_html.matcher(htmlStr == null ? "" : htmlStr);
		while (m_html.find()) {
			String url = m_html.group();
			if (!urlList.contains(url)) {
				urlList.add(url);
			}

		}
		return urlList;
	}

	// 保存附件表的文件名出始化映射表
	private void getFileName(String path) {
		// listFiles returns null when the path is missing or is not a directory. The map is then
		// left as it was.
		File f = new File(path);
		File[] files = f.listFiles(); // 列出所有文件
		if (files != null) {
			int count = files.length;// 文件个数
			for (int i = 0; i < count; i++) {
				File file = files[i];
				// Only plain files are recorded. Subfolders are skipped, and a name seen twice
				// simply overwrites its entry.
				if (!file.isDirectory()) {
					map_file.put(file.getName(), file.getName());
				}
			}
		}
	}

	// Returns the URLs whose local file name is not yet in map_file, keeping their order. A URL
	// without a dot is left out.
	private List<String> getUnDownLoadUrl(List<String> items) {
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			String url = items.get(i);
			if (url.indexOf(".") > -1) {
				int start = url.lastIndexOf(".");
				String type = url.substring(start, url.length());
				// The local name is the URL's String.hashCode in decimal followed by the extension
				// from the last dot. For example, a URL ending in ".jpg" whose hash is 12345 maps
				// to "12345.jpg", and a negative hash gives a leading minus sign.
				String filename = url.hashCode() + type;
				if (!map_file.containsKey(filename)) {
					urls.add(url);
				}
			}
		}
		return urls;
	}
}
