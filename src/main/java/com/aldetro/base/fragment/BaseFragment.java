/*
 * Support-library fragment base giving empty initwidget(View) and initdata() hooks for subclasses.
 */
package com.aldetro.base.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment{

	/**
	 * 初始化控件
	 */
	protected void initwidget(View view){};
	/**
	 * 初始化数据
	 */
	protected void initdata(){};
}
