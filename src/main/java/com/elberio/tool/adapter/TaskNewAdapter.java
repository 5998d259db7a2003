/*
 * Shows tasks as rows of the taskitem layout, reusing views through a ViewHolder. Each row's
 * colours follow the task's checked flag, and its upload label follows taskstate. lx decides
 * whether the student counters (self and mutual) or the teacher counter are shown, each written as
 * done over total. The adapter sets no click handlers; the checked look is read from isChecked on
 * each model.
 */
package com.elberio.tool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberio.tool.activity.R;
import com.elberio.tool.model.TaskModel;

import java.util.List;

/**
 * 任务适配器
 */
@SuppressLint("ResourceAsColor")
public class TaskNewAdapter extends BaseAdapter {

	Context context;
	List<TaskModel> Items;

	LayoutInflater inflater;

	public TaskNewAdapter(Context context, List<TaskModel> Items) {
		this.context = context;
		this.Items = Items;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.taskitem, null);
				holder.task_mc = (TextView) convertView.findViewById(R.id.taskname);
				holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.task);
				holder.self = (TextView) convertView.findViewById(R.id.selftext);
				holder.mutual = (TextView) convertView.findViewById(R.id.mutual);
				holder.teacher = (TextView) convertView.findViewById(R.id.teacehr);
				holder.upload = (TextView) convertView.findViewById(R.id.upload);
				
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TaskModel taskModel =Items.get(position);

		// Checked rows use the mc_checked background with white text on all five labels, and
		// unchecked rows use mc_unchecked with grey #7B7B7B. Both branches set every label so that
		// a reused row loses its previous colours.
		if (taskModel.isChecked()) {
			holder.linearLayout.setBackgroundResource(R.color.mc_checked);
			holder.task_mc.setTextColor(Color.parseColor("#FFFFFF"));
			holder.self.setTextColor(Color.parseColor("#FFFFFF"));
			holder.mutual.setTextColor(Color.parseColor("#FFFFFF"));
			holder.teacher.setTextColor(Color.parseColor("#FFFFFF"));
			holder.upload.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.linearLayout.setBackgroundResource(R.color.mc_unchecked);
			holder.task_mc.setTextColor(Color.parseColor("#7B7B7B"));
			holder.self.setTextColor(Color.parseColor("#7B7B7B"));
			holder.mutual.setTextColor(Color.parseColor("#7B7B7B"));
			holder.teacher.setTextColor(Color.parseColor("#7B7B7B"));
			holder.upload.setTextColor(Color.parseColor("#7B7B7B"));
			}
		// The ""+ prefix turns getTaskstate() into a string so it can be compared with "0" and
		// "1".
		if ("0".equals(""+taskModel.getTaskstate())) {
			holder.upload.setText("未上传");
		} else if ("1".equals(""+taskModel.getTaskstate())) {
			holder.upload.setText("已上传");
		}
		
		if ("student".equals(taskModel.getLx())) {
			holder.self.setVisibility(View.VISIBLE);
			// The self-evaluation total is always 1. For example, selfstate 1, mutualstate 2 and
			// stunum 5 give "自评:1/1" and "互评:2/5".
			holder.self.setText("自评:"+taskModel.getSelfstate()+"/1");
			
			holder.mutual.setVisibility(View.VISIBLE);
			holder.mutual.setText("互评:"+taskModel.getMutualstate()+"/"+taskModel.getStunum());
			holder.teacher.setVisibility(View.GONE);
		} else if ("teacher".equals(taskModel.getLx())) {
			holder.self.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.GONE);
			holder.teacher.setVisibility(View.VISIBLE);
			// Teacher rows hide both student counters and show teacherstate over stunum, for
			// example "教师评:3/5".
			holder.teacher.setText("教师评:"+taskModel.getTeacherstate()+"/"+taskModel.getStunum());
		}
		
		
		holder.task_mc.setText(taskModel.getCdetailtitle());

		return convertView;
	}

	/**
	 * 控件布局实体类
	 */
	static class ViewHolder {
		TextView task_mc;// 任务名称

		TextView self;
		TextView mutual;
		TextView teacher;// 教师评
		
		TextView upload;// 已上传、未上传

		LinearLayout linearLayout;
	}
}
