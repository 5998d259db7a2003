/*
 * Lock screen that cannot be left with the back key; its only button asks the application to
 * disconnect from the service with code 25. The static instance lets other code reach the open
 * screen.
 */
package com.aldetro.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.base.activity.MyBaseActivity;

public class LockScreenActivity extends MyBaseActivity {
	/**
	 * Set in onCreate to the most recently created screen; nothing in this class clears it.
	 */
	public static LockScreenActivity instance = null;

	private ImageButton imageV_frm_hands;
	private StuApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_lock_screen);
		application = (StuApplication) getApplication();

		imageV_frm_hands = (ImageButton) findViewById(R.id.imageV_frm_hands);
		imageV_frm_hands.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				application.serviceDisconnect(25, "");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back keeps the lock screen in front.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
