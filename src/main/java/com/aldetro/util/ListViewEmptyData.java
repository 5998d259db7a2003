/*
 * Switches between a loading view and an empty-data view found inside a given root, and forwards
 * taps on the empty image to an OnRefreshListener so the caller can reload.
 */
package com.aldetro.util;

import android.view.View;

import com.aldetro.Activity.R;

/**
 * 列表的加载中、无数据提示；点击无数据图片重新加载
 */
public class ListViewEmptyData implements View.OnClickListener {

	public enum TYPE {
		LOADING, EMPTYDATA
	}

	public interface OnRefreshListener {
		void OnRefresh();
	}

	private View loadingView;
	private View emptyView;
	private OnRefreshListener refreshListener;

	/**
	 * The root must contain all three ids; the lookups here are done once and reused.
	 */
	public ListViewEmptyData(View view) {
		loadingView = view.findViewById(R.id.rl_layout_loading);
		emptyView = view.findViewById(R.id.ll_layout_empty);
		view.findViewById(R.id.iv_layout_empty).setOnClickListener(this);
	}

	public void setRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 只显示对应的提示 */
	public void setFragmentView(TYPE type) {
		// Both views are hidden first, so at most one shows. For example, LOADING after EMPTYDATA
		// leaves only the loading view visible.
		closeAllView();
		switch (type) {
		case LOADING:
			loadingView.setVisibility(View.VISIBLE);
			break;
		case EMPTYDATA:
			emptyView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/** 隐藏全部提示 */
	public void closeAllView() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * The listener must be set before the empty image can be tapped, because it is called without
	 * a check.
	 */
	@Override
	public void onClick(View v) {
		// 点击重新加载
		refreshListener.OnRefresh();
	}
}
