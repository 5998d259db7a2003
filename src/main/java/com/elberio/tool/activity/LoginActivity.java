/*
 * Login screen that prefills stored credentials and sends them, with the app's jid, to the
 * configured server over an HTTP GET on a worker thread. The reply is handled on the main thread
 * through a Handler. A reply of the form id-code-type updates ConstantApplication and writes the
 * credentials into the stored login row, updating that row when one was loaded. Result code 1
 * means success and 2 means the user backed out. The "type" extra can chain on to the download or
 * upload screen.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.aldetro.Activity.R;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.customcontrol.everycustomcontrol.CircularImage;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.LoginUserDaoImpl;
import com.elberio.tool.db.pojo.DbLoginUserModel;
import com.elberio.tool.utils.UtilHttp;
import com.elberio.tool.utils.WifiUtils;

import java.util.List;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class LoginActivity extends Activity implements Initinterface,
		View.OnClickListener {

	private Button btn_login;

	private EditText Usertext;
	private EditText Passtext;

	// Created in LoadData; the handler later reuses it to save or update the login row.
	private BaseDao<DbLoginUserModel> ormSqliteDao;

	// Static, so the loaded row id and the existence flag outlive this activity instance and carry
	// into later ones.
	private static int id_2;
	private static boolean isexistuser = false;
	private ImageView titlelefttext;
	private TextView titlemiddletext;
	// Value of the "type" extra: "download" or "upload" picks the screen started after a
	// successful login, and anything else just closes.
	private String type=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		type=getIntent().getStringExtra("type");
		CircularImage cover_user_photo = (CircularImage) findViewById(R.id.cover_photo);
		cover_user_photo.setImageResource(R.drawable.face);
		InitUi();
		LoadData();
	}

	@Override
	public void InitUi() {
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		Usertext = (EditText) findViewById(R.id.editText1);
		Passtext = (EditText) findViewById(R.id.editText2);
		titlelefttext = (ImageView) findViewById(R.id.titlelefttextm);
		titlelefttext.setOnClickListener(this);
		titlemiddletext = (TextView) findViewById(R.id.titlemiddletext);
		titlemiddletext.setVisibility(View.VISIBLE);
		titlemiddletext.setText(R.string.login);

	}

	@Override
	public void InitAny() {

	}

	@Override
	public void LoadData() {
		ormSqliteDao = new LoginUserDaoImpl(getApplicationContext(),
				new DbLoginUserModel());
		// If several rows exist, the loop leaves the last row's id and credentials in place. With
		// none, isexistuser keeps its previous value.
		List<DbLoginUserModel> list = ormSqliteDao.find();
		for (DbLoginUserModel model : list) {
			id_2 = model.getId();
			Usertext.setText(model.getUserenname());
			Passtext.setText(model.getPassword());
			isexistuser = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.titlelefttextm:
			// Result code 2 and a cleared login flag tell the caller the user backed out.
			setResult(2);
			ConstantApplication.getInstance().setIslogin(false);
			finish();
			break;
		default:
			break;
		}

	}
	public void login() {
		final String username = Usertext.getText().toString();
		final String userpass = Passtext.getText().toString();
		// A jid must already be set, both fields must be non-empty, and Wi-Fi must be visible.
		// Each failed check shows its own toast and sends nothing.
		if (ConstantApplication.getInstance().getJid() != null
				&& !"".equals(ConstantApplication.getInstance().getJid())) {
			if (!"".equals(username) && !"".equals(userpass)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(Passtext.getWindowToken(), 0);
				WifiUtils wifiUtils = new WifiUtils(getApplicationContext());
				if (wifiUtils.isWifiVisible()) {
					// The request runs off the main thread; its reply comes back as message 0,
					// with the body stored under "result".
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Each parameter is encoded with Uri.encode, so characters such as &
							// or spaces in the credentials cannot break the query.
							String result = UtilHttp
									.queryStringForGet("http://"+ConstantApplication.getInstance().getNetserverurl()+"/index.php?app=home&mod=Public&act=userInterface2&username="
											+ Uri.encode(username) + "&password="
											+ Uri.encode(userpass)
											+ "&jid="
											+ Uri.encode(ConstantApplication
													.getInstance().getJid()));
							// A null reply becomes an empty string, which splits into one part and
							// so falls into the failure branch.
							if (result == null)
								result = "";
							Message msg = new Message();
							msg.what = 0;
							Bundle bundle = new Bundle();
							bundle.putString("result", result);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}).start();
				} else {
					Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffdWIFI\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd...",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubcbb\ufffd\ufffd\u03aa\ufffd\ufffd...",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00fc\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2...",
					Toast.LENGTH_SHORT).show();
		}
	}

	// Bound to the thread that created the activity, so it can touch views and start activities.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.getData().getString("result");
				// 返回格式: 用户id-校验码-类型
				String re[] = result.split("-");
				// Example: "42-abc-1" splits into three parts, giving user id 42, code abc and
				// type teacher. A reply of "-1", or one with fewer than three parts, is a failed
				// login.
				if (!"-1".equals(result) && re.length >= 3) {
					final String cfid = re[0];
					ConstantApplication.getInstance().setUserid(cfid);
					ConstantApplication.getInstance().setJym(re[1]);
					// Type codes 1, 0 and 3 map to teacher, student and other; any other code
					// leaves lx null, and null is what gets stored.
					String lx = null;
					if ("1".equals(re[2])) {
						lx = "teacher";
					} else if ("0".equals(re[2])) {
						lx = "student";
					} else if ("3".equals(re[2])) {
						lx = "other";
					}
					ConstantApplication.getInstance().setLx(lx);

					// Updates the row loaded in LoadData by its id, or else saves a new one. The
					// saved credentials are read from the fields when the reply arrives, not when
					// it was sent.
					if (isexistuser) {
						DbLoginUserModel model = new DbLoginUserModel();
						model.setCfid(cfid);
						model.setUserenname(Usertext.getText()
								.toString());
						model.setPassword(Passtext.getText().toString());
						model.setLx(lx);
						model.setId(id_2);
						ormSqliteDao.update(model);
					} else {
						DbLoginUserModel model = new DbLoginUserModel();
						model.setCfid(cfid);
						model.setUserenname(Usertext.getText()
								.toString());
						model.setPassword(Passtext.getText().toString());
						model.setLx(lx);
						ormSqliteDao.save(model);
					}
					// Result code 1 with the login flag set marks success for the caller.
					setResult(1);
					ConstantApplication.getInstance().setIslogin(true);
					if("download".equals(type)){
						Intent intent = new Intent(LoginActivity.this, DownLoadActivity.class);
						startActivity(intent);
					}else if("upload".equals(type)){
						Intent intent = new Intent(LoginActivity.this, UploadActivity.class);
						startActivity(intent);
					}
					// The login screen always closes on success, whether or not another screen was
					// started.
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd...\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
