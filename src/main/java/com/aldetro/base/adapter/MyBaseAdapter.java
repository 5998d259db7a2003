/*
 * Base list adapter that keeps the caller's list, a context and a LayoutInflater, and answers
 * count, item and id straight from that list; subclasses supply only getView.
 */
package com.aldetro.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有调用者的列表、上下文和布局填充器，子类只需实现 getView。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	/** 调用者自己的列表，调用者修改后调用 notifyDataSetChanged */
	protected List<T> mList;
	protected Context mContext;
	protected LayoutInflater inflater;

	public MyBaseAdapter(List<T> list, Context context) {
		this.mList = list;
		this.mContext = context;
		// Built once here so subclasses can inflate rows without looking up the inflater for each
		// row.
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return i;
	}
}
