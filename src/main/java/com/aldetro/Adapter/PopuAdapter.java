/*
 * Shows a String array as a dropdown list with one text row per item, recycling row views through
 * a holder stored in the view tag.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.aldetro.base.adapter.MyBaseAdapter;

import java.util.Arrays;

/**
 * 首页课程类型下拉列表，每行显示数组中的一项。
 */
public class PopuAdapter extends MyBaseAdapter<String> {

	public PopuAdapter(Context context, String[] arrs) {
		// Arrays.asList returns a fixed-size list backed by the array. Items can be replaced, but
		// adding or removing throws UnsupportedOperationException.
		super(Arrays.asList(arrs), context);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		viewHolder mholder;
		if (view == null) {
			mholder = new viewHolder();
			view = View.inflate(mContext, R.layout.popu_home_item, null);
			mholder.textView1 = (TextView) view.findViewById(R.id.popu_home_text);
			view.setTag(mholder);
		} else {
			mholder = (viewHolder) view.getTag();
		}
		mholder.textView1.setText(mList.get(i));
		return view;
	}

	class viewHolder {
		private TextView textView1;
	}
}
