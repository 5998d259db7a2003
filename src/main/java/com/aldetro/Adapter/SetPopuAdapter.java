/*
 * Shows each map of a list as one popup row with a single text, read from the map's "name" entry.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.aldetro.base.adapter.MyBaseAdapter;

import java.util.List;
import java.util.Map;

public class SetPopuAdapter extends MyBaseAdapter<Map<String, Object>> {
	private Context context;
	private List<Map<String, Object>> list;

	public SetPopuAdapter(Context context,
			List<Map<String, Object>> list) {
		// The same list is also kept here because getView reads it directly.
		super(list, context);
		this.context = context;
		this.list=list;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		viewHolder mholder;
		// Rows are reused through the holder in the view tag; every map must hold a non-null
		// "name" value, since toString is called on it each bind.
		if (view == null) {
			mholder = new viewHolder();
			view = View.inflate(context, R.layout.popu_group_item, null);

			mholder.textView1= (TextView) view.findViewById(R.id.popu_group_text);;


			view.setTag(mholder);
		} else {
			mholder = (viewHolder) view.getTag();
		}
		// 数据
		mholder.textView1.setText(list.get(i).get("name").toString());



		return view;
	}
	class viewHolder {

		private TextView textView1;

	}
}
