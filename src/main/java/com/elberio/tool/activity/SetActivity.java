/*
 * Lets the user enter a group ID and a school name and stores them as the DbGroupModel row tied to
 * the current user id. LoadData fills the two fields from any existing row and sets isexistgroup.
 * Pressing the set button, allowed only when WifiUtils reports wifi visible, goes one of two ways.
 * If a row already exists, SaveOrUpdate updates it straight away. If not, a GET request with
 * username, password and group id runs on a background thread, and the handler reads the reply to
 * set the user type before SaveOrUpdate inserts the row. A 10-second timeout runnable closes the
 * progress dialog and makes the handler ignore a late reply.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.GenericRawResults;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.GroupDaoImpl;
import com.elberio.tool.db.daoImpl.UserDaoImpl;
import com.elberio.tool.db.pojo.DbGroupModel;
import com.elberio.tool.db.pojo.DbUserModel;
import com.elberio.tool.db.pojo.UniversalValueObject;
import com.elberio.tool.utils.UtilHttp;
import com.elberio.tool.utils.WifiUtils;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class SetActivity extends Activity implements Initinterface,
		View.OnClickListener {

	// Static, so it is shared with the handler and TimeoutThread; it is dismissed by a reply, by
	// the timeout or by onDestroy.
	private static ProgressDialog dialog = null;

	// Set from the edit texts in set_group and read later by the background request and by
	// SaveOrUpdate, so set_group must fill it before either runs.
	private static String groupnum;
	// Primary key of the last row read by LoadData; SaveOrUpdate uses it to target the update.
	private static int id_2 = 0;
	// Set true only by TimeoutThread and reset to false before each request; while true the
	// handler drops the server reply.
	private static boolean isTimeout = false;

	private EditText groupid;
	private EditText groupname;
	private Button btn_set;
	private static String schoolname;

	private ImageView titlelefttext;
	private TextView titlemiddletext;

	private BaseDao<DbGroupModel> ormSqliteDao;
	
	private BaseDao<DbUserModel> ormSqliteDao2;
	
	// True once LoadData finds at least one matching row; it decides between a direct update and a
	// server check followed by an insert.
	private boolean isexistgroup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setinfo);
		// InitUi must run first because LoadData writes into the edit texts it looks up.
		InitUi();
		LoadData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_set) {

			WifiUtils wifiutil = new WifiUtils(getApplicationContext());
			boolean flag = wifiutil.isWifiVisible();
			if (flag) {
				set_group();
			} else {
				Toast.makeText(getApplicationContext(),
						"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
			}

		} else if (id == R.id.titlelefttextm) { // 左键返回

			finish();

		}
	}

	@Override
	public void InitUi() {

		groupid = (EditText) findViewById(R.id.editText1);
		groupname = (EditText) findViewById(R.id.editText2);

		btn_set = (Button) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(this);

		titlelefttext = (ImageView) findViewById(R.id.titlelefttextm);
		titlelefttext.setOnClickListener(this);
		titlemiddletext = (TextView) findViewById(R.id.titlemiddletext);
		titlemiddletext.setVisibility(View.VISIBLE);
		titlemiddletext.setText(R.string.groupinfo);

	}

	@Override
	public void InitAny() {

	}

	@Override
	public void LoadData() {
		ormSqliteDao = new GroupDaoImpl(getApplicationContext(),
				new DbGroupModel());
		ormSqliteDao2 = new UserDaoImpl(getApplicationContext(), new DbUserModel());
		final String sql = "SELECT id,groupid,schoolname,ssjg FROM DbGroupModel WHERE SSJG='"
				+ ConstantApplication.getInstance().getUserid() + "'";
		String[] arr = { "ID", "groupid", "schoolname", "ssjg" };
		// If several rows share the user id, the loop leaves the fields, id_2 and the app-wide jid
		// holding the last row's values.
		GenericRawResults<UniversalValueObject> uvos = ormSqliteDao
				.loadBySQLStatementAndReturnFields(sql, arr);
		if (uvos != null) {
			for (UniversalValueObject uvo : uvos) {
				id_2 = uvo.getInt("id");
				groupid.setText(uvo.getString("GROUPID"));
				ConstantApplication.getInstance().setJid(uvo.getString("GROUPID"));
				groupname.setText(uvo.getString("schoolname"));
				isexistgroup = true;
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void set_group() {
		groupnum = groupid.getText().toString();
		schoolname = groupname.getText().toString();
		// Both fields must be non-empty; otherwise only a toast is shown and nothing is saved.
		if (!"".equals(groupnum) && !"".equals(schoolname)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(groupname.getWindowToken(), 0);
			if (!isexistgroup) {
				dialog = ProgressDialog.show(SetActivity.this, null,
						"\ufffd\u05f4\ufffd\ufffd\ufffd\ufffd\ufffd,\u03f5\u0373\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05a4\ufffd\ufffd\ufffd\ufffdID,\ufffd\ufffd\ufffd\u0535\ufffd......");
				dialog.show();
				// 重新开始计时，避免上一次的超时影响本次请求
				isTimeout = false;
				// Drops a pending timeout from an earlier request so it cannot flag this new
				// request as timed out.
				handler.removeCallbacks(TimeoutThread);
				new Thread(new Runnable() {

					@Override
					public void run() {
						String result = UtilHttp
								.queryStringForGet("http://"+ConstantApplication.getInstance().getNetserverurl()+"/index.php?app=home&mod=Public&act=userInterface2&username="
														+ Uri.encode(ConstantApplication.getInstance().getUsername()) + "&password="
														+ Uri.encode(ConstantApplication.getInstance().getPass()) + "&jid=" + Uri.encode(groupnum));
						// what 0 marks a server reply; the raw result travels in the bundle under
						// "result" and may be null.
						Message msg = handler.obtainMessage();
						msg.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("result", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

				}).start();
				// The timeout is posted after the thread starts; whichever reaches the handler
				// first wins, because a timeout sets isTimeout before posting what 1.
				handler.postDelayed(TimeoutThread, 10000);
			} else {
				// An existing row skips the server check and is updated using id_2.
				SaveOrUpdate();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"\u0467\u0423\ufffd\ufffd\u01ba\u037c\ufffd\ufffd\ufffdID\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A reply is handled only if the timeout has not fired; a null result or "-1" leaves
			// the dialog closed and saves nothing.
			if (msg.what == 0 && !isTimeout) {
				if (dialog != null) {
					dialog.dismiss();
				}
				String result = msg.getData().getString("result");
				if (result != null && !"-1".equals(result)) {
					// 对接成功
					String[] re = result.split("-");
					String lx = null;
					// Teacher and student also rewrite LX in DbLoginUserModel for the current user
					// id. "3" only sets the in-memory type, and any other value leaves lx null,
					// which is still stored.
					if ("1".equals(re[2])) { //教师
						lx = "teacher";
						final String sql = "UPDATE DbLoginUserModel SET LX='teacher' WHERE SSJG='"
								+ ConstantApplication.getInstance().getUserid() + "'";
						ormSqliteDao2.executeSql(sql);
					} else if ("0".equals(re[2])) {//学生
						final String sql = "UPDATE DbLoginUserModel SET LX='student' WHERE SSJG='"
								+ ConstantApplication.getInstance().getUserid() + "'";
						ormSqliteDao2.executeSql(sql);
						lx = "student";
					} else if ("3".equals(re[2])) {
						lx = "other";
					}
					
					ConstantApplication.getInstance().setLx(lx);
					SaveOrUpdate();
				}
			}

			// what 1 comes only from TimeoutThread; it just closes the dialog, with no save and no
			// message.
			if (msg.what == 1) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		}

	};

	// 请求超时后关闭进度框
	Runnable TimeoutThread = new Runnable() {

		@Override
		public void run() {
			isTimeout = true;
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}

	};

	// Builds the row from the static groupnum and schoolname plus the app-wide server URL and user
	// id. It updates by id_2 when a row exists and inserts otherwise. Only a successful DAO call
	// updates the app-wide jid; each outcome shows its own toast.
	public void SaveOrUpdate() {
		boolean flag = false;
		DbGroupModel model = new DbGroupModel();
		model.setSchoolname(schoolname);
		model.setGroupid(groupnum);
		model.setNetworkserver(ConstantApplication.getInstance().getNetserverurl());
		model.setSsjg(ConstantApplication.getInstance().getUserid());
		if (isexistgroup) {
			model.setId(id_2);
			flag = ormSqliteDao.update(model);
		} else {
			flag = ormSqliteDao.save(model);
		}
		if (flag) {
			ConstantApplication.getInstance().setJid(groupnum);
			Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\u0279\ufffd...", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}

}
