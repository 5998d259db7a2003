/*
 * Binds task rows for TaskActivity, choosing a student or teacher row layout from each task's lx
 * value and caching its controls in a ViewHolder. Student rows get self-evaluation and
 * mutual-evaluation buttons that start SelfActivity or StudentActivity. Teacher rows get one
 * button that either starts StudentActivity or asks TaskActivity to open a dialog. Each launch
 * passes the task id, a count and the task state as string extras. A hint label is shown from the
 * evaluation counters, and the title and description are hidden when empty.
 */
package com.elberio.tool.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.tool.activity.R;
import com.elberio.tool.activity.SelfActivity;
import com.elberio.tool.activity.StudentActivity;
import com.elberio.tool.activity.TaskActivity;
import com.elberio.tool.model.TaskModel;
import com.elberio.tool.utils.GeneratorUtils;

import java.util.List;

/**
 * 任务适配器
 */
public class TaskAdapter extends BaseAdapter {

	/**
	 * Typed as TaskActivity rather than a plain Context so the teacher button can call its
	 * openDialog method.
	 */
	TaskActivity context;
	List<TaskModel> Items;
	LayoutInflater inflater;

	public TaskAdapter(TaskActivity context, List<TaskModel> Items) {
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
        final TaskModel taskModel = Items.get(position);
        // The layout is chosen only when a new row is inflated; a reused row keeps the layout and
        // holder it was first built with.
        if (convertView == null) {
        	
            holder = new ViewHolder();
            //根据lx类型，视图容器对应选择老师-学生的相应资源布局
            if("student".equals(taskModel.getLx())) {
            	convertView = inflater.inflate(R.layout.task_student_list, null);
                
                holder.self_btn = (TextView) convertView.findViewById(R.id.self_btn);
                holder.texttishi = (TextView) convertView.findViewById(R.id.texttishi);
                holder.mutual_btn = (TextView) convertView.findViewById(R.id.mutual_btn);
            } else if("teacher".equals(taskModel.getLx())) {
            	convertView = inflater.inflate(R.layout.task_teacher_list, null);
                
                holder.teaher_btn = (TextView) convertView.findViewById(R.id.teacher_btn);
                holder.texttishi = (TextView) convertView.findViewById(R.id.texttishi);
            }
            //初始化界面控件
            holder.task_mc = (TextView) convertView.findViewById(R.id.task_mc);
            holder.task_icon = (ImageView) convertView.findViewById(R.id.task_icon);
            holder.task_info = (TextView) convertView.findViewById(R.id.task_info);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        if("student".equals(taskModel.getLx())) {
        	//自评按钮
            holder.self_btn.setOnClickListener(new View.OnClickListener() {
            	public void onClick(View v) {
            		// Values are read from Items by position when the button is tapped, and the
            		// ""+ prefix turns the numeric getters into strings for the extras.
            		Intent intent = new Intent(context, SelfActivity.class);
                	//添加 传值
                    intent.putExtra("taskid", ""+Items.get(position).getId());
                    intent.putExtra("count", ""+Items.get(position).getSelfstate());
                    intent.putExtra("state", ""+Items.get(position).getTaskstate());
                    
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			context.startActivity(intent);
            	}
            });
            //互评按钮
            holder.mutual_btn.setOnClickListener(new View.OnClickListener() {
            	public void onClick(View v) {
            		// Same pattern as the self button, but count carries the mutual-evaluation
            		// counter and an extra pk1 value from GeneratorUtils.generate is added.
            		Intent intent = new Intent(context, StudentActivity.class);
                	//添加 传值
                    intent.putExtra("taskid", ""+Items.get(position).getId());
                    intent.putExtra("count", ""+Items.get(position).getMutualstate());
                    intent.putExtra("state", ""+Items.get(position).getTaskstate());
					intent.putExtra("pk1", GeneratorUtils.generate(""));
					
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			context.startActivity(intent);
            	}
            });
            
            // Four cases on the two counters: both nonzero, only self, only mutual, or neither.
            // For example, selfstate 1 and mutualstate 0 take the second branch and show its
            // label, while 0 and 0 hide the label.
            if(taskModel.getSelfstate()!=0 && taskModel.getMutualstate()!=0){
            	holder.texttishi.setVisibility(View.VISIBLE);
            	holder.texttishi.setText("(\ufffd\ufffd\ufffd\ufffd)(\ufffd\ufffd\ufffd\ufffd)");
            } else if(taskModel.getSelfstate()!=0 && taskModel.getMutualstate()==0){
            	holder.texttishi.setVisibility(View.VISIBLE);
            	holder.texttishi.setText("(\ufffd\ufffd\ufffd\ufffd)");
            } else if (taskModel.getSelfstate()==0 && taskModel.getMutualstate()!=0){
            	holder.texttishi.setVisibility(View.VISIBLE);
            	holder.texttishi.setText("(\ufffd\ufffd\ufffd\ufffd)");
            } else{
            	holder.texttishi.setVisibility(View.GONE);
            }
            
        }else if("teacher".equals(taskModel.getLx())) {
        	//教师评按钮
            holder.teaher_btn.setOnClickListener(new View.OnClickListener() {
            	public void onClick(View v) {
            		String teacherstate = ""+Items.get(position).getTeacherstate();
					String taskstate = ""+Items.get(position).getTaskstate();
					String taskid = ""+Items.get(position).getId();
					// A teacher counter of 0 (the string "0") opens StudentActivity. Any other
					// value, for example 3 becoming "3", goes to TaskActivity.openDialog with the
					// same three strings plus "1".
					if ("0".equals(teacherstate)) {
						Intent intent = new Intent(context, StudentActivity.class);
	                	//添加 传值
	                    intent.putExtra("taskid", taskid);
	                    intent.putExtra("count", teacherstate);
	                    intent.putExtra("state", taskstate);
						intent.putExtra("pk1", GeneratorUtils.generate(""));
						
	                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        			context.startActivity(intent);
					} else {

						context.openDialog(taskid, teacherstate, taskstate, "1");
					}
            	}
            });
            
            // Any nonzero teacher counter shows the label and zero hides it, so a reused row never
            // keeps a stale label visible.
            if(taskModel.getTeacherstate()!=0){
            	holder.texttishi.setVisibility(View.VISIBLE);
            	holder.texttishi.setText("(\ufffd\ufffd\u02a6\ufffd\ufffd)");
            } else{
            	holder.texttishi.setVisibility(View.GONE);
            }
        }
        
        //任务标题与描述
        if ("".equals(taskModel.getCdetailtitle())) {
        	holder.task_mc.setVisibility(View.GONE);
        } else {
        	holder.task_mc.setVisibility(View.VISIBLE);
        	holder.task_mc.setText(taskModel.getCdetailtitle());
		}
        if ("".equals(taskModel.getBewrite())) {
        	holder.task_info.setVisibility(View.GONE);
        } else {
        	holder.task_info.setVisibility(View.VISIBLE);
        	holder.task_info.setText(taskModel.getBewrite());
		}
        
        return convertView;
    }
 
    /** 
     * 存放控件 的ViewHolder
     */
    static class ViewHolder {
    	TextView task_mc;
    	ImageView task_icon;
    	TextView task_info;
    	
    	/**
    	 * self_btn and mutual_btn are found only for student rows and teaher_btn only for teacher
    	 * rows, while texttishi is looked up in both layouts.
    	 */
    	TextView self_btn;
    	TextView mutual_btn;
    	TextView teaher_btn;
    	
        TextView texttishi;
    }
}
