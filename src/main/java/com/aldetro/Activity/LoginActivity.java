/*
 * Login screen. It fills the name, password and server-address fields from preferences and shows
 * dropdowns of saved users, email suffixes and saved addresses. The login button is enabled only
 * while the fields hold text. On login it checks the input, then posts to the entered address to
 * test that it answers. On success it moves that address to the front of the saved list and calls
 * loadData with the credentials. If the server reports success, loadData saves the user, the
 * jidarr entries and the current jid, then opens MainActivity.
 */
package com.aldetro.Activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.base.activity.MyBaseActivity;
import com.aldetro.bean.LoginBean;
import com.aldetro.util.JsonParse;
import com.aldetro.util.MyProgressDialog;
import com.aldetro.util.T;
import com.aldetro.util.Url;
import com.aldetro.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {
	private StuApplication application;
	private Button btn_mian_login;
	private EditText login_name_editText1;
	private EditText login_password_editText2;
	private EditText login_url_editText3;
	private ImageView ivUserClear;
	private ImageView ivPwdClear;
	private ImageView ivUrlClear;
	private ImageView iv_login_url_list;
	private ImageView iv_login_user_down;
	private LoginNamePopupWindow popupWindow;
	private LoginNamePopupWindow urlPopupWindow;
	/**
	 * Shared by the name popup for both email-suffix suggestions and saved user names; it is
	 * cleared before each refill.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Built once in onCreate from the saved addresses plus the two fixed ones.
	 */
	private List<String> urlList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_login);
		application = (StuApplication) getApplicationContext();
		application.isupdate();

		btn_mian_login = (Button) findViewById(R.id.btn_mian_login);
		login_name_editText1 = (EditText) findViewById(R.id.login_name_editText1);
		login_password_editText2 = (EditText) findViewById(R.id.login_password_editText2);
		login_url_editText3 = (EditText) findViewById(R.id.login_url_editText3);
		ivUserClear = (ImageView) findViewById(R.id.iv_login_user_clear);
		ivPwdClear = (ImageView) findViewById(R.id.iv_login_pwd_clear);
		ivUrlClear = (ImageView) findViewById(R.id.iv_login_url_clear);
		iv_login_url_list = (ImageView) findViewById(R.id.iv_login_url_list);
		iv_login_user_down = (ImageView) findViewById(R.id.iv_login_user_down);
		btn_mian_login.setOnClickListener(this);
		ivUserClear.setOnClickListener(this);
		ivPwdClear.setOnClickListener(this);
		ivUrlClear.setOnClickListener(this);
		iv_login_url_list.setOnClickListener(this);
		iv_login_user_down.setOnClickListener(this);
		// Stays disabled until a restored password or a text watcher turns it on.
		btn_mian_login.setEnabled(false);
		//用户名初始化
		String nameStr = Util.getstrPrefarence(this, "name", "");
		login_name_editText1.setText(nameStr);
		String str = login_name_editText1.getText().toString();
		if (str != null && !"".equals(str)) {
			ivUserClear.setVisibility(View.VISIBLE);
		}
		//密码初始化
		String pwdStr = Util.getstrPrefarence(this, "passwd", "");
		login_password_editText2.setText(pwdStr);
		// A restored password alone enables the button here; the address field is filled a few
		// lines later.
		if (login_password_editText2.getText() != null && !"".equals(login_password_editText2.getText().toString())) {
			ivPwdClear.setVisibility(View.VISIBLE);
			btn_mian_login.setEnabled(true);
		}
		//地址初始化
		String urlStr = Util.getstrPrefarence(this, "url", "");
		boolean isExist = false;
		// The "url" preference holds a comma-terminated list with the newest first, such as
		// "A,B,". split drops the trailing empty piece, and an empty preference yields one empty
		// string, which is skipped below.
		String[] urls = urlStr.split(",");
		for (int i = 0; i < urls.length; i++) {
			if (urls[i] != null && !"".equals(urls[i])) {
				urlList.add(urls[i]);
			}
			// Records whether the default address is already saved, so it is not added twice.
			if (urls[i].equals("http://server.example/")) {
				isExist = true;
			}
		}
		// This is a substring test on the whole stored string. The second fixed address is
		// appended to the list once, and to the preference in the same comma-terminated form.
		if (!urlStr.contains("http://192.168.1.240/")) {
			urlList.add("http://192.168.1.240/");
			Util.saveStrPreference(this, "url",
					urlStr + "http://192.168.1.240/,");
		}
		// When the default address is missing, it is put first so it heads the dropdown.
		if (!isExist) {
			urlList.add(0, "http://server.example/");
		}
		// With two or more saved entries, the newest fills the field; otherwise the default is
		// used. Example: "A," splits to ["A"], a length of 1, so the default is shown.
		if (urls != null && urls.length > 1) {
			login_url_editText3.setText(urls[0]);
		} else {
			login_url_editText3.setText("http://server.example/");
		}
		String urlText = login_url_editText3.getText().toString();
		if (urlText != null && !"".equals(urlText)) {
			ivUrlClear.setVisibility(View.VISIBLE);
		}

		popupWindow = new LoginNamePopupWindow();
		urlPopupWindow = new LoginNamePopupWindow();
		// The name popup anchors to the whole name row, while the address popup anchors to the
		// address field itself.
		popupWindow.setLoginNamePopupWindow(this,
				findViewById(R.id.login_name_ll), login_name_editText1);
		urlPopupWindow.setLoginNamePopupWindow(this,
				findViewById(R.id.login_url_editText3), login_url_editText3);
		/** 用户昵称编辑监听器 **/
		login_name_editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// All three watchers enable the button only when all three fields are non-empty.
				if (s.length() > 0) {
					if (login_password_editText2.getText() != null
							&& login_password_editText2.getText().toString()
									.length() > 0) {
						if (login_url_editText3.getText() != null
								&& login_url_editText3.getText().toString()
										.length() > 0) {
							btn_mian_login.setEnabled(true);
						}
					}
					ivUserClear.setVisibility(View.VISIBLE);
					String msg = s.toString();
					// Takes the last character; s is non-empty here, so the substring is in range.
					// Typing "abc@" offers "abc@" followed by each of five fixed domain suffixes,
					// and any other last character closes the popup.
					String tmp = msg.substring(msg.length() - 1, msg.length());
					if ("@".equals(tmp)) {
						list.clear();
						list.add(msg + "qq.com");
						list.add(msg + "163.com");
						list.add(msg + "126.com");
						list.add(msg + "sina.com");
						list.add(msg + "company.example");
						popupWindow.isShowClear(false);
						popupWindow.setPreText(list);
					} else {
						popupWindow.dismissWindow();
					}
				} else {
					ivUserClear.setVisibility(View.GONE);
					popupWindow.dismissWindow();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		/** 密码编辑监听器 **/
		login_password_editText2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					ivPwdClear.setVisibility(View.VISIBLE);
					if (login_name_editText1.getText() != null
							&& login_name_editText1.getText().toString()
									.length() > 0) {
						if (login_url_editText3.getText() != null
								&& login_url_editText3.getText().toString()
										.length() > 0) {
							btn_mian_login.setEnabled(true);
						}
					}
				} else {
					ivPwdClear.setVisibility(View.GONE);
					// Emptying the password (or, below, the address) always disables login.
					btn_mian_login.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/** 地址编辑监听器 **/
		login_url_editText3.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					ivUrlClear.setVisibility(View.VISIBLE);
					if (login_name_editText1.getText() != null
							&& login_name_editText1.getText().toString()
									.length() > 0) {
						if (login_password_editText2.getText() != null
								&& login_password_editText2.getText()
										.toString().length() > 0) {
							btn_mian_login.setEnabled(true);
						}
					}
				} else {
					ivUrlClear.setVisibility(View.GONE);
					btn_mian_login.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		((StuApplication) getApplication()).addui();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_login_user_clear:// 用户名清除按钮
			login_name_editText1.setText("");
			login_password_editText2.setText("");
			break;
		case R.id.iv_login_user_down:// 用户名下拉列表
			// "users" holds names, newest first, as loadData prepends them; empty pieces are
			// skipped.
			String[] usernames = Util.getstrPrefarence(LoginActivity.this,
					"users", "").split(",");
			list.clear();
			for (int i = 0; i < usernames.length; i++) {
				if (usernames[i] != null && !"".equals(usernames[i])) {
					list.add(usernames[i]);
				}
			}
			popupWindow.isShowClear(true);
			popupWindow.setPreText(list);
			popupWindow.setPassword(login_password_editText2,
					iv_login_user_down);
			break;
		case R.id.iv_login_pwd_clear:// 密码清除按钮
			login_password_editText2.setText("");
			break;
		case R.id.iv_login_url_list:// WebUrl编辑框下拉列表
			urlPopupWindow.isShowClear(false);
			urlPopupWindow.setPreText(urlList);
			break;
		case R.id.iv_login_url_clear:// WebUrl清除按钮
			login_url_editText3.setText("");
			break;
		case R.id.btn_mian_login:// 登录按钮事件
			final String name = login_name_editText1.getText().toString()
					.trim();
			final String password = login_password_editText2.getText()
					.toString().trim();
			String url = login_url_editText3.getText().toString().trim();
			// The values are trimmed first, so a field holding only spaces counts as empty.
			if ("".equals(name) || "".equals(password) || "".equals(url)) {
				Toast.makeText(LoginActivity.this, "账号和密码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The name must pass Util's email or phone check; otherwise no request is made.
			if (!Util.isEmail(name) && !Util.isPhone(name)) {
				Toast.makeText(LoginActivity.this, "请输入正确的邮箱或手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Every path below dismisses this dialog: each error handler does, and loadData's
			// response handler does on success.
			MyProgressDialog.newInstance(this).showProgressDialog();
			if (!url.startsWith("http://")) {
				url = "http://" + url;
			}
			final String serverUrl = url;
			// This request only tests that the address answers; the response body is not read.
			VolleyUtil.postUrl(this, url, null, new VolleyUtil.RequestListener() {
				@Override
				public void onResponse(String response) {
					Url.setAPI_Ip(serverUrl);
					String tmpUrl = Util.getstrPrefarence(LoginActivity.this,
							"url", "");
					String[] urls = tmpUrl.split(",");
					// Moves serverUrl to the front: any existing "serverUrl," is removed, then it
					// is prepended. Example: "B,A," with serverUrl A becomes "B," and then "A,B,";
					// with a new C it becomes "C,B,A,".
					for (int i = 0; i < urls.length; i++) {
						if (serverUrl.equals(urls[i])) {
							tmpUrl = tmpUrl.replaceAll(serverUrl + ",", "");
						}
					}
					tmpUrl = serverUrl + "," + tmpUrl;
					L.d(tmpUrl);
					Util.saveStrPreference(LoginActivity.this, "url", tmpUrl);
					// "app_url" keeps the last address that answered, apart from the
					// recent-address list.
					Util.saveStrPreference(LoginActivity.this, "app_url",
							serverUrl);
					loadData(name, password);
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					L.d("链接失败" + error.getMessage());
					T.showShort(LoginActivity.this, "服务器地址不存在");
					MyProgressDialog.newInstance(LoginActivity.this)
							.dismissProgressDialog();
				}

			}, false);
			break;
		}
	}

	/**
	 * Gets one "jid,name;" piece per jidarr entry; it is saved under "jlist".
	 */
	private String jidlist = "";
	/**
	 * Posts name and passwd to Url.FUNCTION_LOGIN. A null parse result means the response could
	 * not be read.
	 */
	private void loadData(final String name, final String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("passwd", password);
		VolleyUtil.post(this, Url.FUNCTION_LOGIN, params,
				new VolleyUtil.RequestListener() {
					@Override
					public void onResponse(String response) {
						L.d(response);
						MyProgressDialog.newInstance(LoginActivity.this)
								.dismissProgressDialog();
						LoginBean login = JsonParse.parseObjectJson(response,
								LoginBean.class);
						if (login != null) {
							// Only status "1" counts as success. For other statuses only the
							// server message is shown.
							if ("1".equals(login.getStatus())) {
								Util.saveStrPreference(LoginActivity.this,
										"Uid", login.getUserinfo().getUid());
								Util.saveStrPreference(LoginActivity.this,
										"uname", login.getUserinfo().getUname());
								Util.saveStrPreference(LoginActivity.this,
										"pic", login.getUserinfo().getPic());
								Util.saveStrPreference(LoginActivity.this, "name",
										name);
								Util.saveStrPreference(LoginActivity.this,
										"passwd", password);
								String str = Util.getstrPrefarence(
										LoginActivity.this, "users", "");
								// A substring test on the joined list. A new name is prepended,
								// and its password is saved under a key equal to the name.
								if (!str.contains(name)) {
									Util.saveStrPreference(LoginActivity.this,
											"users", name + "," + str);
									Util.saveStrPreference(LoginActivity.this,
											name, password);
								}
								List<LoginBean.JidarrEntity> jidarr = login.getJidarr();
								// With no jidarr entries the method returns here after saving the
								// user, so neither MainActivity nor the message toast appears.
								if (jidarr == null || jidarr.size() == 0) {
									return;
								}
								HashSet<String> allPlugins = new HashSet<String>();

								for (LoginBean.JidarrEntity jia : jidarr) {
									allPlugins.add(jia.getJid() + "/"
											+ jia.getName() + "/" + jia.getScore());
									jidlist = jidlist + jia.getJid() + ","
											+ jia.getName() + ";";
								}
								Util.saveStrPreference(getApplicationContext(),
										"jlist", jidlist);
								// Each entry is also saved as a preference whose key is its jid
								// and whose value is its name.
								if (jidarr != null) {
									for (int i = 0; i < jidarr.size(); i++) {
										LoginBean.JidarrEntity entity = jidarr.get(i);
										String jid = entity.getJid();
										String jname = entity.getName();
										Util.saveStrPreference(getApplicationContext(),
												jid, jname);
									}
								}

								// The current "jid" is kept if it is still in the list; if it is
								// empty or no longer listed, the first entry and its name become
								// current.
								String nowjid = Util.getstrPrefarence(
										getApplicationContext(), "jid", "");
								if ("".equals(nowjid)) {
									if (jidarr != null && jidarr.size() > 0) {
										Util.saveStrPreference(
												getApplicationContext(),
												"jid", jidarr.get(0).getJid());
										Util.saveStrPreference(
												getApplicationContext(),
												"jname", jidarr.get(0).getName());
									}
								} else {
									if (jidarr != null && jidarr.size() > 0) {
										if (!isContained(jidarr, nowjid)) {
											Util.saveStrPreference(
													getApplicationContext(), "jid",
													jidarr.get(0).getJid());
											Util.saveStrPreference(
													getApplicationContext(),
													"jname", jidarr.get(0).getName());
										}
									}

								}
								// finish removes the login screen, so back from the main screen
								// does not return here.
								Intent i = new Intent(LoginActivity.this,
										MainActivity.class);
								startActivity(i);
								finish();

							}
							// Also runs on success after finish, so the server message is shown
							// either way.
							Toast.makeText(LoginActivity.this, login.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else {
							T.showShort(LoginActivity.this, "网络数据获取失败");
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						MyProgressDialog.newInstance(LoginActivity.this)
								.dismissProgressDialog();
						L.d("登录失败" + error.getMessage());
						T.showShort(LoginActivity.this, "登录失败");
					}

				}, true);
	}

	/**
	 * False for an empty jid or a null or empty list; otherwise compares each entry's jid exactly.
	 */
	private boolean isContained(List<LoginBean.JidarrEntity> array, String jid) {
		if (!"".equals(jid) && array != null && array.size() > 0) {
			for (LoginBean.JidarrEntity jiaarr : array) {
				if (jid.equals(jiaarr.getJid())){
					return true;
				}
			}
		}
		return false;
	}
	private int clickNum = 0;
	/**
	 * Shortcut that only works in a debuggable build. The first three calls increment clickNum and
	 * set L.isDebug. The fourth call sees 3 and opens MainActivity without logging in, as clickNum
	 * goes 0, 1, 2, 3.
	 */
	public void goMain(View v) {
		// 开发调试入口：只在可调试版本中有效
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
			return;
		}
		if(clickNum == 3){
			Intent i = new Intent(LoginActivity.this,
					MainActivity.class);
			startActivity(i);
			finish();
		}else {
			clickNum++;
			L.isDebug = true;
		}
	}
}
