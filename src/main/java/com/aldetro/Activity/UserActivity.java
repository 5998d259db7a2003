/*
 * Plain screen without a title bar that shows the user layout.
 */
package com.aldetro.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class UserActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must come before setContentView; the platform rejects window features requested after
	    // content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user);
	}

	@Override
	public void onClick(View v) {

	}

}
