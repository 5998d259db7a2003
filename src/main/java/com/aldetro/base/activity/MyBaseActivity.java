/*
 * Base activity that registers each instance with the shared ActivityManager, gives empty
 * initWidget and initData hooks, and finishes on back press.
 */
package com.aldetro.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.aldetro.util.ActivityManager;

public abstract class MyBaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getActivityManager().addActivity(this);
	}
	
	protected void initWidget() {}
	protected void initData() {}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
