/*
 * Runs the app's update check and its about dialog. The Activity constructor shows a progress
 * dialog, creates a DownLoadManager, stores the parsed Version when the reply arrives and then
 * dismisses the dialog. The Application constructor checks silently and asks StuApplication to
 * show its update dialog when a newer version exists. showPopupWindow builds the about dialog
 * once. Its update button checks the network, the version and the unknown-sources setting, in that
 * order, before calling UpDate.
 */
package com.aldetro.Activity.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.common.UIHelper;
import com.aldetro.util.MyProgressDialog;
import com.aldetro.util.T;
import com.aldetro.util.Version;
import com.aldetro.util.VolleyUtil;

// 这个类是为了显示再线升级的窗口
@SuppressWarnings("unused")
public class InstallPopWindow {

	private Context context;
	private int h, w;
	private View conentView;
	private DownLoadManager downLoadManager;
	private MainActivity main;
	private StuApplication stuApplication;
	private AboutDialog.Builder aboutDialog;

	public InstallPopWindow(Activity context) {

		this.context = context;
		// The Activity must be a MainActivity, or this cast throws ClassCastException.
		main = (MainActivity) context;
		L.d("22222");
		initDownLoadManager();
	}
	
	public InstallPopWindow(Application context) {
		
		// On this path the context field stays null, while showPopupWindow relies on it; only the
		// Activity constructor sets it.
		stuApplication = (StuApplication) context;
		initDownLoadManagers();
	}
	private void initDownLoadManagers() {
		L.d("initDownLoadManager");
		downLoadManager = new DownLoadManager(stuApplication,
				new VolleyUtil.RequestListener() {

					@Override
					public void onResponse(String response) {
						L.d("initDownLoadManager : " + response);
						// Each reply replaces the stored Version. A reply that fails to parse
						// leaves whatever jsonStringToVersion returns.
						downLoadManager
								.setVersions(Version.jsonStringToVersion(response));
						if (downLoadManager.isHaveNew()) {
							stuApplication.showupdialog();
							
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

	}
	//自动升级界面
	public void ups(){
		// Does nothing until a reply has set versions.
		downLoadManager.UpDate();
	}

	private void initDownLoadManager() {
		L.d("initDownLoadManager");
		MyProgressDialog.newInstance(context).showProgressDialog();
		downLoadManager = new DownLoadManager(context,
				new VolleyUtil.RequestListener() {

					@Override
					public void onResponse(String response) {
						L.d("initDownLoadManager : " + response);
						downLoadManager
								.setVersions(Version.jsonStringToVersion(response));
						MyProgressDialog.newInstance(context)
								.dismissProgressDialog();

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						MyProgressDialog.newInstance(context)
								.dismissProgressDialog();
					}
				});

	}

	public void showPopupWindow() {
		// The builder is kept, so the version text is read only the first time the dialog is
		// built.
		if (aboutDialog == null) {
			try {
				String ver = downLoadManager.getOnlineVersino();
				if ("".equals(ver) || ver == null) {
					ver = DownLoadManager.getVersionName(context);
				}
				aboutDialog = new AboutDialog.Builder(context)
						.setTitle("关于")
						.setVersion_number(ver)
						.setMessage_name(
								"未来课堂 V"
										+ DownLoadManager.getVersionName(context))
						.setWeb("http://classroom.example/")
						.setVersions_explain(
								"1.新增实时反馈功能\n2.新增学生抢答\n3.修改bug")
						.setNegativeButton("在线更新",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// A network type of 0 is treated as no connection; the
										// dialog then stays open.
										if (Util.getNetworkType(context) == 0) {
											T.showShort(context, "请检查网络");
										} else {
											if (downLoadManager.isHaveNew()) {
												// An INSTALL_NON_MARKET_APPS value of 0 means
												// unknown sources are not allowed. The user is sent
												// to security settings, and nothing is downloaded.
												int result = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS,0);
												if(result == 0){
													Toast.makeText(context, "请设置允许未知来源！！", Toast.LENGTH_SHORT).show();
													Intent intent= new Intent();
													intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
													context.startActivity(intent);
													
												}else{
													downLoadManager.UpDate();
												}

											} else {
												UIHelper.shortToastMessage(
														context, "已经是最新版");
											}
											dialog.dismiss();
										}

									}
								});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!aboutDialog.create().isShowing())
			aboutDialog.create().show();
	}
}
