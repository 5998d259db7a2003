/*
 * Screen that, after confirmation, deletes the current user's rows from seven local tables and the
 * files under the album folder, listing each table's outcome in a text view. The finish button
 * drives a two-state flow held in isdeleting. While it is true, a tap opens a reusable
 * confirmation dialog; after a fully successful clear, the same tap broadcasts a "refresh" intent
 * and closes the screen. The back icon always broadcasts that intent and closes. The button's
 * listener is detached while the dialog is up and reattached on dismissal or when the clear
 * finishes.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.CourseDaoImpl;
import com.elberio.tool.db.daoImpl.ScoringitemDaoImpl;
import com.elberio.tool.db.daoImpl.ScoringrecordDaoImpl;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.daoImpl.TaskRecordDaoImpl;
import com.elberio.tool.db.daoImpl.UserDaoImpl;
import com.elberio.tool.db.daoImpl.WeightDaoImpl;
import com.elberio.tool.db.pojo.DbCourseModel;
import com.elberio.tool.db.pojo.DbScoringitemModel;
import com.elberio.tool.db.pojo.DbScoringrecordModel;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.DbTaskRecordModel;
import com.elberio.tool.db.pojo.DbUserModel;
import com.elberio.tool.db.pojo.DbWeightModel;
import com.elberio.tool.utils.Constant;

import java.io.File;

@SuppressLint("ShowToast")
public class ClearcacheActivity extends Activity implements Initinterface,
		View.OnClickListener {
	private LinearLayout linea_clear_finish;
	/**
	 * These DAOs are created fresh in clear_cach on each run and stay null until the first clear.
	 */
	private BaseDao<DbCourseModel> course;
	private BaseDao<DbScoringitemModel> score;
	private BaseDao<DbTaskModel> task;
	private BaseDao<DbTaskRecordModel> taskrecord;
	private BaseDao<DbWeightModel> weight;
	private BaseDao<DbScoringrecordModel> record;
	private BaseDao<DbUserModel> user;

	private TextView titlemiddletext;
	private ImageView button;
	private ImageView titlelefttext;
	private TextView textview2;
	/**
	 * Built on the first confirmation request and reused afterwards, so its listeners are wired
	 * only once.
	 */
	private AlertDialog dlg;
	/**
	 * True until a clear succeeds on every table; it decides whether a finish tap asks to clear or
	 * leaves the screen.
	 */
	private boolean isdeleting=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cache);
		InitUi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish:
			if(isdeleting){
				// Detaching the listener keeps repeated taps from stacking dialogs; the dialog's
				// dismiss listener restores it.
				button.setOnClickListener(null);
				clear_cachs();
			}else{
				// Sent before finishing so receivers registered for "refresh" can reload after the
				// data was cleared.
				Intent intent = new Intent("refresh");
				sendBroadcast(intent);
				finish();
			}
			break;
		case R.id.titlelefttextm:
			Intent intent2 = new Intent("refresh");
			sendBroadcast(intent2);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reattaches this activity as the finish button's listener; called from the dialog's dismiss
	 * and cancel paths.
	 */
	public void setClick(){
		button.setOnClickListener(this);
	}
	
	private void clear_cachs() {
		// On later calls the already configured dialog is simply shown again.
		if (dlg != null) {
			dlg.show();
		} else {
			dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			// Every dismissal reattaches the button listener, so a cancelled dialog leaves the
			// button usable.
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					setClick();
				}
			});
			// The custom layout is installed on the window after show(), replacing the dialog's
			// default content.
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_tool);
			TextView t2 = (TextView) window
					.findViewById(R.id.dialog_confirmcontents);
			t2.setText("您确认清除缓存吗? \r\n确认清除会将已评分的记录全部清除...");
			Button but_ok = (Button) window
					.findViewById(R.id.dialog_confirmoks);
			but_ok.setText("确定");
			but_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clear runs synchronously before cancel(), so the result lines are
					// already in place when the dialog closes.
					clear_cach();
					dlg.cancel();
				}
			});
			Button but_res = (Button) window
					.findViewById(R.id.dialog_confirmress);
			but_res.setText("取消");
			but_res.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// cancel() also triggers the dismiss listener, which calls setClick again;
					// setting the same listener twice has no further effect.
					setClick();
					dlg.cancel();
				}
			});
		}
	}

	@Override
	public void InitUi() {
		linea_clear_finish = (LinearLayout) findViewById(R.id.line_clear_finish);
		titlelefttext = (ImageView) findViewById(R.id.titlelefttextm);
		titlelefttext.setOnClickListener(this);
		titlemiddletext = (TextView) findViewById(R.id.titlemiddletext);
		titlemiddletext.setVisibility(View.VISIBLE);
		titlemiddletext.setText(R.string.clearcache);
		textview2 = (TextView) findViewById(R.id.textView2);
		button = (ImageView) findViewById(R.id.finish);
		button.setOnClickListener(this);

	}

	@Override
	public void InitAny() {

	}

	@Override
	public void LoadData() {

	}

	/**
	 * Each delete is filtered by the logged-in user's id from ConstantApplication, so other users'
	 * rows stay. Each outcome appends one success or failure line to textview2, and a failure does
	 * not stop the later deletes.
	 */
	public void clear_cach() {
		// 实例化表 变量
		course = new CourseDaoImpl(getApplicationContext(),
				new DbCourseModel());
		score = new ScoringitemDaoImpl(getApplicationContext(),
				new DbScoringitemModel());
		task = new TaskDaoImpl(getApplicationContext(), new DbTaskModel());
		taskrecord = new TaskRecordDaoImpl(getApplicationContext(),
				new DbTaskRecordModel());
		weight = new WeightDaoImpl(getApplicationContext(),
				new DbWeightModel());
		record = new ScoringrecordDaoImpl(getApplicationContext(),
				new DbScoringrecordModel());
		user = new UserDaoImpl(getApplicationContext(), new DbUserModel());
		// 删除表 sql语句
		boolean cflag = course.executeSql("delete from dbcoursemodel where ssjg='"
				+ ConstantApplication.getInstance().getUserid() + "'");
		if (cflag) {
			textview2.setText(textview2.getText()+"\r\n课程列表 - - - 清除成功\r\n");
		} else {
			textview2.setText(textview2.getText()+"\r\n课程列表 - - - 清除失败\r\n");
		}
		boolean sflag = score.executeSql("delete from dbscoringitemmodel where ssjg='"
				+ ConstantApplication.getInstance().getUserid() + "'");
		if (sflag) {
			textview2.setText(textview2.getText()+"\r\n任务评分项 - - -清除成功\r\n");
		} else {
			textview2.setText(textview2.getText()+"\r\n任务评分项 - - - 清除失败\r\n");
		}
		boolean tflag = task.executeSql("delete from DbTaskModel where ssjg='"
				+ ConstantApplication.getInstance().getUserid() + "'");
		if (tflag) {
			textview2.setText(textview2.getText()+"\r\n任务 - - - 清除成功\r\n");
		} else {
			textview2.setText(textview2.getText()+"\r\n任务 - - - 清除失败\r\n");
		}
		boolean taflag = taskrecord
				.executeSql("delete from DbTaskRecordModel where ssjg='"
						+ ConstantApplication.getInstance().getUserid() + "'");
		if (taflag) {
			textview2.setText(textview2.getText()+"\r\n任务记录 - - - 清除成功\r\n");
		} else {
			textview2.setText(textview2.getText()+"\r\n任务记录 - - - 清除失败\r\n");
		}
		boolean wflag = weight.executeSql("delete from DbWeightModel where ssjg='"
				+ ConstantApplication.getInstance().getUserid() + "'");
		if (wflag) {
			textview2.setText(textview2.getText()+"\r\n权重 - - - 清除成功\r\n");
		} else {
			textview2.setText(textview2.getText()+"\r\n权重 - - - 清除失败\r\n");
		}
		// Scoring records are matched on uid2, while the other six tables are matched on ssjg.
		boolean rflag = record.executeSql("delete from DbScoringrecordModel where uid2='"
				+ ConstantApplication.getInstance().getUserid() + "'");
		if (rflag) {
			textview2.setText(textview2.getText()+"\r\n评分记录 - - - 清除成功\r\n");
		} else {
			textview2.setText(textview2.getText()+"\r\n屏风记录 - - - 清除失败\r\n");
		}
		boolean uflag = user.executeSql("delete from DbUserModel where ssjg='"
				+ ConstantApplication.getInstance().getUserid() + "'");
		if (uflag) {
			textview2.setText(textview2.getText()+"\r\n班级用户 - - - 清除成功\r\n");
		} else {
			textview2.setText(textview2.getText()+"\r\n班级用户 - - - 清除失败\r\n");
		}
		//删除缓存ui提醒
		linea_clear_finish.setVisibility(View.VISIBLE);
		//删除数据包缓存
		delFolder(Constant.ALBUM_PATH);
		//删除数据库成功后 按钮 点击事件
		if(cflag&&sflag&&tflag&&taflag&&wflag&&rflag&&uflag){
			// Only when all seven deletes report success does the next finish tap leave the
			// screen; otherwise it reopens the dialog. The file cleanup has no effect on this
			// choice.
			isdeleting=false;
			button.setOnClickListener(ClearcacheActivity.this);
		}else{
			isdeleting=true;
			button.setOnClickListener(ClearcacheActivity.this);
		}

	}

	// 删除文件夹里面的文件
	private boolean delAllFile(String path) {
		// Returns false for a missing path or a plain file. Otherwise it returns true only if at
		// least one subdirectory was found, since deleting files never sets the flag.
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when the given path already ends with one.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			// Subdirectories are emptied recursively; delFolder then runs delAllFile on them
			// again, and the directory itself is left in place.
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);
				flag = true;
			}
		}
		return flag;
	}

	// 删除文件夹里面的所有内容, 文件夹本身保留
	private void delFolder(String folderPath) {
		// Exceptions from the file walk are printed and swallowed, so a failed cleanup does not
		// interrupt clear_cach.
		try {
			delAllFile(folderPath); // 删除完里面所有内容
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
