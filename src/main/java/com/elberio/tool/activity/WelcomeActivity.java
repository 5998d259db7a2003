/*
 * Splash screen that opens MainLoginActivity after three seconds, or at once when tapped, then
 * finishes itself. The back key is swallowed while it shows.
 */
package com.elberio.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class WelcomeActivity extends Activity implements View.OnClickListener {

	private Runnable runnable;
	private Handler handler;
	private LinearLayout linear_welcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		linear_welcome = (LinearLayout)findViewById(R.id.linear_welcom);
		linear_welcome.setOnClickListener(this);
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(WelcomeActivity.this, MainLoginActivity.class);
				startActivity(intent);
				finish();
			}
		};
		// The delay is 3000 ms; the same runnable is cancelled if the user taps first.
		handler.postDelayed(runnable, 3000);
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            // Returning true consumes back, so the splash cannot be left except by moving on to
            // login.
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linear_welcom) {
			// Removes the pending runnable so a tap does not lead to the login screen being
			// started twice.
			handler.removeCallbacks(runnable);
			Intent intent = new Intent(WelcomeActivity.this, MainLoginActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
}
