/*
 * Hosts one photo-album fragment in the FrameWorkActivity shell and guards leaving while uploads
 * are in progress. The on-screen back button and the system back key both check
 * fragment.isUpPhoto. If it is set, a confirmation dialog is shown; otherwise the activity
 * finishes at once. The submit button hands its click to the fragment.
 */
package com.aldetro.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.aldetro.Fragment.MyPhotoFragment;
import com.aldetro.base.activity.FrameWorkActivity;
import com.aldetro.util.SkipWebView;

public class PhotoMainActvity extends FrameWorkActivity {
	private MyPhotoFragment fragment;    
	private AlertDialog dlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so getFragments never returns a null entry.
		fragment = new MyPhotoFragment();
		super.onCreate(savedInstanceState);	
		hideButton();
			showOrHideSubmti(0);
	}
	@Override
	public String[] getButtonText() {		
		return new String[]{"相册" };
	}

	@Override
	public Fragment[] getFragments() {
		
		return new Fragment[]{fragment};
	}
	
	@Override
	public int getTypeImage() {
		
		return R.drawable.icon_photo;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_frame_back:
			if(fragment.isUpPhoto){
				this.exit();
			}else {
				finish();	
			}
			break;
		case  R.id.btn_activity_study_time:
			SkipWebView.skipStudyTime(this);
		break;
		case  R.id.btn_activity_framework:
			fragment.submitPhoto(view);
			break;
		}	
	}
	@Override
	public void onBackPressed() {
		if(fragment.isUpPhoto){
			this.exit();
		}else {
			finish();	
		}
	}
	/**
	 * The dialog is built once and shown again on later calls. Its custom layout is placed on the
	 * window after show(), replacing the default alert content. OK finishes the activity; cancel
	 * only dismisses the dialog.
	 */
	private void  exit(){
		if(dlg != null){
			    dlg.show();
				return ;
			}
	     dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_confirm);
		TextView context = (TextView) window.findViewById(R.id.dialog_confirmcontent);
		context.setText("还有图片正在上传是否退出?");
		Button ok = (Button) window.findViewById(R.id.dialog_confirmok);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhotoMainActvity.this.finish();
				dlg.cancel();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.dialog_confirmres);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();				
			}
		});
		
	}
}
