package com.aldetro.util;

import android.view.View;

import com.aldetro.Activity.R;

/**
 * 列表的加载中、无数据、无网络提示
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
	private View notNetworkView;
	private OnRefreshListener refreshListener;

	public ListViewEmptyData(View view) {
		loadingView = view.findViewById(R.id.rl_layout_loading);
		emptyView = view.findViewById(R.id.ll_layout_empty);
		notNetworkView = view.findViewById(R.id.ll_layout_not_network);
		View iv_empty = view.findViewById(R.id.iv_layout_empty);
		if (iv_empty != null) {
			iv_empty.setOnClickListener(this);
		}
		View iv_not_network = view.findViewById(R.id.iv_layout_not_network);
		if (iv_not_network != null) {
			iv_not_network.setOnClickListener(this);
		}
	}

	public void setRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 只显示对应的提示 */
	public void setFragmentView(TYPE type) {
		closeAllView();
		switch (type) {
		case LOADING:
			setVisibility(loadingView, View.VISIBLE);
			break;
		case EMPTYDATA:
			setVisibility(emptyView, View.VISIBLE);
			break;
		}
	}

	/** 隐藏全部提示 */
	public void closeAllView() {
		setVisibility(loadingView, View.GONE);
		setVisibility(emptyView, View.GONE);
		setVisibility(notNetworkView, View.GONE);
	}

	private void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v) {
		// 点击重新加载
		if (refreshListener != null) {
			refreshListener.OnRefresh();
		}
	}
}
