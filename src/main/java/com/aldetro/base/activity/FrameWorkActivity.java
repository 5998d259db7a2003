/*
 * Abstract tabbed screen. Subclasses supply tab labels, fragments and a header image id.
 * initWidget builds one radio button per label, whose id is its index, and shows fragment 0.
 * onCheckedChanged adds each fragment on its first selection and later only hides or shows it. The
 * radio ids index getFragments(), so the label array must not be longer than the fragment array.
 */
package com.aldetro.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldetro.Activity.R;

public abstract class FrameWorkActivity extends MyBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView iv_frame_back;
	private RadioGroup rg_activity_framework;
	private ImageView iv_activity_framework_type;
	private Button btn_activity_framework;
	private Button btn_activity_study_time;

	/**
	 * Fragments already added, indexed by tab id; a slot stays null until its tab is first chosen.
	 */
	private Fragment[] fragments;
	private FragmentManager fragmentManager;
	private FragmentTransaction beginTransaction;

	public abstract int getTypeImage();

	public abstract String[] getButtonText();

	public abstract Fragment[] getFragments();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_framework);
		initWidget();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initWidget() {
		fragments = new Fragment[getFragments().length];
		iv_frame_back = (ImageView) findViewById(R.id.iv_frame_back);
		rg_activity_framework = (RadioGroup) findViewById(R.id.rg_activity_framework);
		iv_activity_framework_type = (ImageView) findViewById(R.id.iv_activity_framework_type);
		btn_activity_framework = (Button) findViewById(R.id.btn_activity_framework);
		btn_activity_study_time = (Button) findViewById(R.id.btn_activity_study_time);

		btn_activity_framework.setOnClickListener(this);
		btn_activity_study_time.setOnClickListener(this);
		// With no labels or an image id of 0, no tabs, back listener or first fragment are set up.
		if (getButtonText() == null || getFragments() == null
				|| getTypeImage() == 0) {
			return;
		}
		String[] buttonText = getButtonText();
		iv_activity_framework_type.setImageDrawable(getResources().getDrawable(
				getTypeImage()));

		for (int i = 0; i < buttonText.length; i++) {
			RadioButton radioButton = new RadioButton(this);
			// The id equals the index, so checkedId can index fragments directly.
			radioButton.setId(i);
			radioButton.setGravity(Gravity.CENTER_VERTICAL);
			// The height is 120 pixels.
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
					120);
			radioButton.setLayoutParams(layoutParams);
			radioButton.setText(buttonText[i]);
			radioButton.setTextColor(getResources().getColor(R.color.white));
			radioButton.setPadding(40, 60, 0, 60);
			radioButton.setTextSize(18);
			radioButton.setBackgroundResource(R.drawable.rb_bg_frameleft_select);
			radioButton.setButtonDrawable(getResources().getDrawable(
					android.R.color.transparent));
			rg_activity_framework.addView(radioButton);
			if (i == 0) {
				// The tab is checked before the listener is attached below, so no change event
				// fires; fragment 0 is added by hand below.
				radioButton.setChecked(true);
			}
		}

		// Attached after tab 0 is checked, so building the tabs fires no change event.
		rg_activity_framework.setOnCheckedChangeListener(this);

		iv_frame_back.setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		beginTransaction = fragmentManager.beginTransaction();
		Fragment fragment = getFragments()[0];
		fragments[0] = fragment;
		beginTransaction.add(R.id.ll_activity_framework_content, fragment);
		beginTransaction.show(fragment);
		beginTransaction.commit();

	}
	
	public void hideButton(){
		rg_activity_framework.setVisibility(View.GONE);
	}

	public void showOrHideSubmti(int visibility) {
		btn_activity_framework.setVisibility(visibility);
		btn_activity_study_time.setVisibility(visibility);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Going from tab 0 to tab 2 the first time hides 0 and adds 2; going back hides both and
		// shows 0.
		beginTransaction = fragmentManager.beginTransaction();
		for(int i = 0;i<fragments.length;i++){
			if(fragments[i] != null)
				beginTransaction.hide(fragments[i]);
		}

		if (fragments[checkedId] == null) {
			// Each slot is taken from getFragments() only once; later selections reuse the cached
			// instance.
			Fragment fragment = getFragments()[checkedId];
			fragments[checkedId] = fragment;
			beginTransaction.add(R.id.ll_activity_framework_content, fragment);
		} else {
			beginTransaction.show(fragments[checkedId]);
		}
		beginTransaction.commit();
	}

	@Override
	public void onClick(View view) {
		// Only the back image is handled here; the two buttons also use this listener but have no
		// case.
		switch (view.getId()) {
		case R.id.iv_frame_back:
			finish();
			break;

		}

	}

}
