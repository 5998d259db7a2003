/*
 * Shows score records as rows of name and date taken from UserTaskModel. Rows are recycled, and a
 * ViewHolder caches the two TextViews.
 */
package com.elberio.tool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.elberio.tool.model.UserTaskModel;

import java.util.List;

/**
 * 任务的评分记录：被评学生姓名与评分时间
 */
public class UserTaskAdapter extends BaseAdapter {

	List<UserTaskModel> Items;//信息集合
	LayoutInflater inflater;//视图容器

	public UserTaskAdapter(Context context, List<UserTaskModel> Items) {
		this.Items = Items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public Object getItem(int position) {
		return Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view. Its holder is stored as the tag,
		// so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.userlistitem, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserTaskModel model = Items.get(position);
		// Both texts are set on every bind, because a reused row still shows its previous record.
		holder.name.setText(model.getName());
		holder.time.setText(model.getCdate());
		return convertView;
	}

	/**
	 * 界面控件实体类
	 */
	static class ViewHolder {
		TextView name;
		TextView time;
	}
}
