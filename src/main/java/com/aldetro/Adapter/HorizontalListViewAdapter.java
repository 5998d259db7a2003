/*
 * Renders each GroupName as a horizontal tab showing the name, a checked or normal background
 * taken from Selected, and a hint image shown when isReadMsg is true. Row views are recycled
 * through a holder kept in the view tag.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.aldetro.base.adapter.MyBaseAdapter;

import java.util.List;

import utilObject.GroupName;

/**
 * 分组讨论的组名标签：选中的标签高亮，有未读消息的标签显示提示点。
 */
public class HorizontalListViewAdapter extends MyBaseAdapter<GroupName> {

	public HorizontalListViewAdapter(Context context, List<GroupName> list) {
		super(list, context);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		viewHolder mholder;
		// On first use the row is inflated and its two children are cached in the tag. A recycled
		// row reuses them, so every visual property must be set again on each call, as the
		// background and visibility are below.
		if (view == null) {
			mholder = new viewHolder();
			view = View.inflate(mContext, R.layout.frm_msg_hlistviewitem, null);
			mholder.name = (TextView) view.findViewById(R.id.textV_groupfrm_name);
			mholder.tishi = (ImageView) view.findViewById(R.id.imageV_tishi);
			view.setTag(mholder);
		} else {
			mholder = (viewHolder) view.getTag();
		}
		GroupName group = mList.get(i);
		mholder.name.setText(group.name);
		mholder.name.setBackgroundResource(group.Selected
				? R.drawable.textview_msgfrm_itembg_checked
				: R.drawable.textview_msgfrm_itembg_normal);
		// INVISIBLE rather than GONE keeps the hint's space, so the tab's size does not change
		// when the flag flips.
		mholder.tishi.setVisibility(group.isReadMsg ? View.VISIBLE : View.INVISIBLE);
		return view;
	}

	class viewHolder {
		private TextView name;
		private ImageView tishi;
	}
}
