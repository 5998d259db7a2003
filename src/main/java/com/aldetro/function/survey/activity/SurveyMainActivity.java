package com.aldetro.function.survey.activity;

import android.support.v4.app.Fragment;

import com.aldetro.Activity.R;
import com.aldetro.base.activity.FrameWorkActivity;
import com.aldetro.function.survey.fragment.SurveyFragment;

public class SurveyMainActivity extends FrameWorkActivity{
	
	private Fragment[] fragments;

	@Override
	public String[] getButtonText() {
		return new String[]{"待参加调查","已参加调查"};
	}

	@Override
	public Fragment[] getFragments() {
		// Built once, so the fragments FrameWorkActivity adds are the ones onResume refreshes. Types 1
		// and 2 follow the order of the button texts.
		if (fragments == null) fragments = new Fragment[]{(new SurveyFragment(1)),(new SurveyFragment(2))};
		return fragments;
	}

	@Override
	public int getTypeImage() {
		return R.drawable.icon_type_survey;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Needs getFragments to have run first, or the array is null. Every resume reloads the
		// tabs already shown from page 1.
		for (int i = 0; i < fragments.length; i++) {
			SurveyFragment fragment = (SurveyFragment) fragments[i];
			if (fragment.isAdded()) fragment.onRefresh();
		}
	}
}
