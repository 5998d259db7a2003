/*
 * Binds the selected-student list to rows showing an avatar and a name, reusing recycled rows
 * through a ViewHolder. A row with status "1" shows the add icon, and tapping its avatar calls
 * StudentActivity.add_user. Every other row shows the selected icon. The adapter keeps the
 * caller's list, not a copy.
 */
package com.elberio.tool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.elberio.tool.activity.StudentActivity;
import com.elberio.tool.customcontrol.everycustomcontrol.Avatarcustom;
import com.elberio.tool.model.UserModel;

import java.util.List;

/**
 * 已选学生列表。状态 "1" 的一项是末尾的添加按钮，点击后弹出学生选择框。
 */
public class StudentAdapter extends BaseAdapter {

	StudentActivity context;//运行上下文
	List<UserModel> Items;//信息集合
	LayoutInflater inflater;//视图容器

	public StudentAdapter(StudentActivity context, List<UserModel> Items) {
		this.context = context;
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
		// The position doubles as the ID, so IDs shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.student_item, null);
			holder.avatarcustom = (Avatarcustom) convertView.findViewById(R.id.avatarcustom);
			holder.name = (TextView) convertView.findViewById(R.id.student_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserModel model = Items.get(position);
		// Using "1".equals keeps a null status from throwing; such a row is treated as a normal
		// student.
		if ("1".equals(model.getStatus())) { //添加项
			holder.avatarcustom.setCoverImageResource(R.drawable.add_scort);
			holder.avatarcustom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.add_user();
				}
			});
		} else {
			holder.avatarcustom.setCoverImageResource(R.drawable.select_scort);
			// The listener is cleared because rows are recycled. Otherwise a view reused from the
			// add row would keep opening the picker.
			holder.avatarcustom.setOnClickListener(null);
		}
		holder.name.setText(model.getRename());
		return convertView;
	}

	/**
	 * 界面控件实体类
	 */
	static class ViewHolder {
		Avatarcustom avatarcustom;
		TextView name;
	}
}
