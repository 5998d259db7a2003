/*
 * Collects the current user's scoring records for tasks not yet uploaded, packs them into a JSON
 * array string and posts it to the server when the finish button is pressed. LoadData builds two
 * lookup maps, a CFID-to-UID map from users and a CFID-to-title map from tasks, then builds the
 * payload in upStr and params. upload() sends params on a background thread. The handler parses
 * the reply as a list of UploadModel, marks accepted tasks as uploaded and prints one line per
 * item. After a reply is parsed, isuploading is false and the next press closes the screen. The
 * static maps and upStr are shared and are refilled by each LoadData.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.GenericRawResults;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.ScoringrecordDaoImpl;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.daoImpl.UserDaoImpl;
import com.elberio.tool.db.pojo.DbScoringrecordModel;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.DbUserModel;
import com.elberio.tool.db.pojo.UniversalValueObject;
import com.elberio.tool.model.UploadModel;
import com.elberio.tool.utils.UtilHttp;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class UploadActivity extends Activity implements Initinterface,
		View.OnClickListener {

	// Comma-joined JSON objects, one per record; empty means there are no records, and upload()
	// then refuses to send.
	private static String upStr = "";
	
	private static Map<String, String> map = new HashMap<String, String>();
	
	// Holds the single POST field "data", whose value is upStr wrapped in square brackets.
	private static HashMap<String, String> params = new HashMap<String, String>();
	
	// CFID to UID; it translates a record's UID for every record whose TYPES is not "3".
	private static Map<String, String> map_user = new HashMap<String, String>();
	
	// Not cleared in LoadData, so entries outlive the screen, and containsKey keeps the first
	// title stored for each CFID.
	private static Map<String, String> map_task = new HashMap<String, String>();

	private TextView textview2;

	private ImageView button;

	private ImageView titlelefttext;
	private TextView titlemiddletext;
	private ImageView img_upload;

	private BaseDao<DbScoringrecordModel> ormSqliteDao;
	
	private BaseDao<DbTaskModel> ormSqliteDao2;
	
	private BaseDao<DbUserModel> ormSqliteDao3;
	
	private Gson gson;

	// Stays true until a reply parses; after that a press on the button finishes the activity
	// instead of uploading.
	private boolean isuploading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
		InitUi();
		LoadData();
		gson = new Gson();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.titlelefttextm) { // 左键返回

			finish();

		} else if (id == R.id.finish) {
			if (isuploading) {
				// The listener is removed so repeated taps cannot start a second upload;
				// add_listener restores it when the reply is handled, and upload() restores it
				// when there is nothing to send.
				button.setOnClickListener(null);
				upload();
			}
			else {
				finish();	
			}
		}
	}

	@Override
	public void InitUi() {
		img_upload = (ImageView) findViewById(R.id.img_upload);
		img_upload.setVisibility(View.VISIBLE);
		titlelefttext = (ImageView) findViewById(R.id.titlelefttextm);
		titlelefttext.setOnClickListener(this);
		titlemiddletext = (TextView) findViewById(R.id.titlemiddletext);
		titlemiddletext.setVisibility(View.VISIBLE);
		titlemiddletext.setText(R.string.uploads);
		textview2 = (TextView) findViewById(R.id.textView2);
		button = (ImageView) findViewById(R.id.finish);
		button.setOnClickListener(this);
	}

	@Override
	public void InitAny() {

	}
	
	private void upload() {
		textview2.setText("");
		if ("".equals(upStr)) {
			Toast.makeText(getApplicationContext(), "系统尚未有评分记录，不能同步数据...", Toast.LENGTH_SHORT).show();
			button.setOnClickListener(this);
		}
		else {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String result = UtilHttp.queryStringForPost("http://"
							+ ConstantApplication.getInstance().getNetserverurl()
							+ "/index.php?app=home&mod=Freecourseipad&act=freecoursesitenowscore",
							params);
					Log.d("debug", "result" + result);
					// A null result becomes "", which Gson parses to null, so the handler takes
					// the network-error branch.
					if (result == null) {
						result = "";
					}
					Message msg = handler.obtainMessage();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				
			}).start();
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				String result = msg.getData().getString("result");
				// A TypeToken is needed because a plain class cannot carry the generic
				// LinkedList<UploadModel> type.
				Type listType = new TypeToken<LinkedList<UploadModel>>() {}.getType();
				LinkedList<UploadModel> uploadmodes = null;
				try {
					// Malformed JSON is caught here and leaves uploadmodes null, which counts as a
					// network error.
					uploadmodes = gson.fromJson(result, listType);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				if (uploadmodes != null) {
					isuploading = false;
					for (UploadModel model : uploadmodes) {
						// Status "200" marks the task TASKSTATE 1, which removes its records from
						// the next LoadData query because that query only picks TASKSTATE '0'. Any
						// other status prints the "already uploaded" line.
						if ("200".equals(model.getZt())) {
							final String sql = "UPDATE DBTASKMODEL SET TASKSTATE=1 WHERE SSJG="
									+ DatabaseUtils.sqlEscapeString(String.valueOf(ConstantApplication.getInstance().getUserid()))
									+ " AND CFID="
									+ DatabaseUtils.sqlEscapeString(String.valueOf(model.getId()));
							ormSqliteDao2.executeSql(sql);
							// The title is looked up in map_task by the returned id; an id with no
							// entry prints "null".
							textview2.setText(textview2.getText().toString() + map_task.get(model.getId()) + " - - - 上传成功\r\n");
						}
						else {
							textview2.setText(textview2.getText().toString() + map_task.get(model.getId()) + " - - - 已经上传过\r\n");
						}
					}
					button.setImageResource(R.drawable.upload_finish);
					img_upload.setVisibility(View.GONE);
					
					add_listener();
				}
				else {
					// The flag stays true and the listener comes back, so the next press retries
					// with the same params.
					isuploading = true;
					textview2.setText("网络错误，请检查网络重新上传");
					button.setImageResource(R.drawable.uploading);
					add_listener();
				}
			}
		}
	};
	
	public void add_listener()
	{
		button.setOnClickListener(this);
	}

	@Override
	public void LoadData() {
		upStr = "";
		map.clear();
		map_user.clear();
		params.clear();
		ormSqliteDao = new ScoringrecordDaoImpl(getApplicationContext(), new DbScoringrecordModel());
		ormSqliteDao2 = new TaskDaoImpl(getApplicationContext(), new DbTaskModel());
		ormSqliteDao3 = new UserDaoImpl(getApplicationContext(), new DbUserModel());
		// First row per CFID wins, because containsKey skips later duplicates.
		String sql = "SELECT CFID,UID FROM DBUSERMODEL WHERE SSJG ='" + ConstantApplication.getInstance().getUserid() + "'";
		GenericRawResults<UniversalValueObject> uvo_user = ormSqliteDao3.loadBySQLStatementAndReturnFields(sql, new String[]{"CFID","UID"});
		if(uvo_user != null) {
			for (UniversalValueObject uvo : uvo_user) {
				if (!map_user.containsKey(uvo.getString("CFID"))) {
					map_user.put(uvo.getString("CFID"), uvo.getString("UID"));
				}				
			}
		}
		sql = "SELECT cfid,cdetailtitle FROM DbTaskModel WHERE SSJG ='" + ConstantApplication.getInstance().getUserid() + "'";
		GenericRawResults<UniversalValueObject> uvo_task = ormSqliteDao3.loadBySQLStatementAndReturnFields(sql, new String[]{"CFID","cdetailtitle"});
		if(uvo_task != null) {
			for (UniversalValueObject uvo : uvo_task) {
				if (!map_task.containsKey(uvo.getString("CFID"))) {
					map_task.put(uvo.getString("CFID"), uvo.getString("cdetailtitle"));
				}				
			}
		}
		// Picks records scored by the current user (UID2) whose RID is the CFID of one of the
		// user's scoring items. Each such item must belong to a task (VID) that is still at
		// TASKSTATE '0'.
		sql = "SELECT RECORD.RID,RECORD.TYPES,RECORD.SCORE,RECORD.UID,RECORD.UID2,RECORD.instime,RECORD.PID"
				+ "  FROM DBSCORINGRECORDMODEL RECORD WHERE RECORD.UID2='" + ConstantApplication.getInstance().getUserid() + "'"
				+ " AND RECORD.RID IN"
				+ "(SELECT ITEM.CFID FROM DBSCORINGITEMMODEL ITEM WHERE ITEM.SSJG="
				+ "'" + ConstantApplication.getInstance().getUserid()  + "'"
				+ " AND ITEM.VID IN"
				+ "(SELECT TASK.CFID FROM DBTASKMODEL TASK WHERE TASK.TASKSTATE='0' AND TASK.SSJG="
				+ "'" + ConstantApplication.getInstance().getUserid()  + "'" + "))";
		String [] arr = {"RID","TYPES","SCORE","UID","UID2","instime", "PID"};
		GenericRawResults<UniversalValueObject> uvos = ormSqliteDao.loadBySQLStatementAndReturnFields(sql, arr);
		for (UniversalValueObject uvo : uvos) {
			if (!map.containsKey(uvo.getString("RID"))) {
				map.put(uvo.getString("RID"), uvo.getString("RID"));
			}
			
				// For a type other than "3", uid is the record UID mapped through map_user, e.g.
				// UID "7" with {"7":"u12"} sends "u12". For type "3" the raw UID is sent.
				if (!"3".equals(uvo.getString("TYPES"))) { 
					
					upStr += "{\"rid\":\""
						+ uvo.getString("RID") + "\",\"types\":\""
						+ uvo.getString("TYPES") + "\",\"score\":\""
						+ uvo.getString("SCORE") + "\",\"uid\":\""
						+ map_user.get(uvo.getString("UID")) + "\",\"uid2\":\""
						+ uvo.getString("UID2") + "\",\"pid\":\""
						+ uvo.getString("PID") +"\",\"instime\":\""
						+ uvo.getString("instime") + "\"},"; 
					
				} else {
					
					upStr += "{\"rid\":\""
						+ uvo.getString("RID") + "\",\"types\":\""
						+ uvo.getString("TYPES") + "\",\"score\":\""
						+ uvo.getString("SCORE") + "\",\"uid\":\""
						+ uvo.getString("UID") + "\",\"uid2\":\""
						+ uvo.getString("UID2") + "\",\"pid\":\""
						+ uvo.getString("PID") +"\",\"instime\":\""
						+ uvo.getString("instime") + "\"},";
				}
					
		}
		// Strips the trailing comma, e.g. "{a},{b}," becomes "{a},{b}", so data is "[{a},{b}]".
		// With no records, data is "[]".
		if (!"".equals(upStr)) {
			upStr = upStr.substring(0, upStr.length() - 1);
		}
		
		params.put("data", "[" + upStr + "]");
		
		// Makes the result text scrollable when the per-task lines overflow the view.
		textview2.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
