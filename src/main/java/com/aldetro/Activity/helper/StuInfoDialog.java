/*
 * Runs the roll-call identity dialog: it prefills name and number from local storage, checks them
 * on confirm, sends them to the server through StuApplication, and stores them again.
 * setStuNameDialog calls onClick_ReadData first, so the fields show the last stored values, and
 * the confirm listener writes back through Share under the same keys and store it reads.
 * onClick_WriteData uses a separate SharedPreferences file and the dialog does not call it.
 * isShowIng reports on the most recently built dialog.
 */
package com.aldetro.Activity.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Activity.common.UIHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utilObject.Share;

public class StuInfoDialog {
	private  AlertDialog ad =null;
	private EditText editT_dialog_stuname;
	private EditText editT_dialog_id;
	private Activity activity;
	private StuApplication application;
	/**
	 * These defaults apply only until onClick_ReadData runs, which overwrites both fields.
	 */
	private String nameSave="学生";
	private int id=0;
	
	public StuInfoDialog(Activity activity){
		this.activity=activity;
		this.application=(StuApplication) activity.getApplication();
	}
	
	/**
	 * Returns false before any dialog is built and after the latest one is dismissed, since only
	 * the latest instance is checked.
	 */
	public boolean isShowIng(){
		if(ad!=null&&ad.isShowing()){
			return true;
		}
		return false;
	}
	
	public void onClick_WriteData(String stuName,int stuNB){
		
		// Writes to the private file stuInfos, not the Info store that onClick_ReadData reads;
		// commit is synchronous and its boolean result is dropped.
		SharedPreferences mySharedPreferences= activity.getSharedPreferences("stuInfos",activity.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		//用putString的方法保存数据
		editor.putString("stuName", stuName);
		editor.putInt("stuNB", stuNB);
		//提交当前数据
		editor.commit();
	}
	
	public void onClick_ReadData(){
		//读取本地数据
		nameSave=Share.GetInforToLocaltionString(activity, "stname", "Info");
		id=Share.GetInforToLocaltionInt(activity, "stunumber", "Info");
	}
	
	public AlertDialog setStuNameDialog(final TextView name){
		
		LinearLayout loginForm = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.stuinfodialog,null);
		editT_dialog_stuname=(EditText) loginForm.findViewById(R.id.editT_dialog_stuname);
		editT_dialog_id=(EditText) loginForm.findViewById(R.id.editT_dialog_id);
		
		onClick_ReadData();
		
		editT_dialog_stuname.setText(nameSave);
		// -1 counts as no stored number and leaves the field empty; any other value, 0 included,
		// is shown.
		if(id!=-1){
			editT_dialog_id.setText(String.valueOf(id));
		}
		ad=new AlertDialog.Builder(activity)
			.setTitle("电子点名:").setView(loginForm)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					String stuName=editT_dialog_stuname.getText().toString();
					String stuId=editT_dialog_id.getText().toString();
					
					// "[0-9]{1,9}" with matches() accepts one to nine digits, so the number fits an
					// int. The empty case is already handled above.
					String regEx="[0-9]{1,9}"; 
				    Pattern p = Pattern.compile(regEx);   
				    Matcher m = p.matcher(stuId);   
					// As in the name-only dialog, the shared constant is set before any check, so
					// it also takes an empty or rejected entry.
					Constant.getInstant().stuName=stuName;
					if(!"".equals(stuName)){
						if(!"".equals(stuId)){
							  // Example: "1024" passes, while "12a" and the ten-digit "1234567890"
							  // fail and only show a toast.
							  if(!m.matches()){
							    	UIHelper.shortToastMessage(activity, "id只能为四位数字");
							    	
							    }else{
							    	// Example: name A and number 1024 give
							    	// "A<CallNameSeparator>1024<CallNameSeparator>" followed by
							    	// the local IP address.
							    	String stuMsg=stuName+"<CallNameSeparator>"+stuId+"<CallNameSeparator>"+Constant.getLocalHostIp();
							    	
									// The packet is sent before the number is parsed; the pattern
									// above keeps the number within int range.
									application.serviceDisconnectFile(24,stuMsg);//向服务器发送包含身份信息的上线包
									application.setStuName(stuName);
									name.setText(stuName);
									// This local id shadows the field, so the field keeps the
									// value from the last read until onClick_ReadData runs again.
									int id=Integer.parseInt(stuId);
									
									Share.SetInforToLocaltionString("stname", stuName, "Info",activity );
									Share.SetInforToLocaltionInt("stunumber",id,"Info",activity);
							    }
						}else{
							UIHelper.shortToastMessage(activity, "请输入学生id");
						}
					}else{
						UIHelper.shortToastMessage(activity, "请输入学生姓名");
					}
				}
			}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    ad.dismiss();
				}
			}).setCancelable(false).setInverseBackgroundForced(false).show();
		return ad;
	}
}
