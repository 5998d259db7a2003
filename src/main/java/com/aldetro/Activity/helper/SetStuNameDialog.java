/*
 * Shows a dialog asking for a student name and, on confirm, writes a non-empty name to the passed
 * TextView and to the StuApplication; an empty entry only raises a toast. The constructor caches
 * the activity and its application object, and each setStuNameDialog call inflates a fresh form,
 * so the dialog can be built more than once.
 */
package com.aldetro.Activity.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Activity.common.UIHelper;

public class SetStuNameDialog {
	private Activity activity;
	private  AlertDialog ad =null;
	private EditText editT_Dialog_setStuName;
	private StuApplication application;
	
	public SetStuNameDialog(Activity activity){
		this.activity=activity;
		// The cast throws ClassCastException unless the activity's application object is a
		// StuApplication.
		this.application=(StuApplication) activity.getApplication();
	}
	public AlertDialog setStuNameDialog(final TextView name){
		
		LinearLayout loginForm = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.setstunamedialog,null);
		editT_Dialog_setStuName=(EditText) loginForm.findViewById(R.id.editT_Dialog_setStuName);
		
		ad=new AlertDialog.Builder(activity)
			.setTitle("请输入您的姓名:").setView(loginForm)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					String stuName=editT_Dialog_setStuName.getText().toString();
					// The shared constant is set before the emptiness check, so an empty entry
					// also overwrites it with an empty string.
					Constant.getInstant().stuName=stuName;
					if(!"".equals(stuName)){
						
						name.setText(stuName);
						application.setStuName(stuName);
					
					}else{
						UIHelper.shortToastMessage(activity, "请输入姓名");
					}
				}
			}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    // ad is read when the click arrives, not when the listener is built; by then
				    // it holds the dialog returned by show().
				    ad.dismiss();
				}
			}).show();
		return ad;
	}

}
