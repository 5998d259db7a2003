/*
 * Stores a context and the StuApplication and, when constructed, obtains the system WindowManager
 * through the application context of the given context.
 */
package com.aldetro.Fragment;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.aldetro.Activity.Application.StuApplication;

public class Research {
	private WindowManager.LayoutParams mLockViewLayoutParams;
	private WindowManager mWindowManager;
	private View mLockView;
	
	private ImageButton imageV_frm_hands;
	private Context context;
	
	private StuApplication application;
	
	/**
	 * Both arguments are stored as given; context must not be null, because the constructor calls
	 * getApplicationContext on it.
	 */
	public Research(Context context,StuApplication application) {
		this.context = context;
		this.application = application;
		mWindowManager = (WindowManager )context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}
}
