/*
 * Shows a list of CourseModel rows, each with a name and an icon chosen by position. The
 * constructor reads the "jid" preference once. getView removes that value from the front of each
 * course name before showing it, and hides the name view when the name is empty. Rows are reused
 * through a ViewHolder kept as the view's tag.
 */
package com.elberio.tool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.tool.activity.R;
import com.elberio.tool.model.CourseModel;
import com.elberio.tool.utils.Util;

import java.util.List;

public class CourseAdapter extends BaseAdapter{
	
	private LayoutInflater Inflater;
	private List<CourseModel> Items;
	Context context;
	String jid ="";
	public CourseAdapter(Context context,List<CourseModel> Items) {
		this.Items=Items;
		this.context=context;
		Inflater = LayoutInflater.from(context);
		// Read once here, so a later change to the preference is not seen by this adapter. With
		// the default "" every name starts with it, and substring(0) shows the name unchanged.
		jid = Util.getstrPrefarence(context, "jid", "");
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = Inflater.inflate(R.layout.course_list, null);

			holder.course_icon = (ImageView) convertView.findViewById(R.id.course_icon);
			holder.course_mc = (TextView) convertView.findViewById(R.id.course_mc);
			holder.course_info = (TextView) convertView.findViewById(R.id.course_info);
			holder.course_task = (ImageView) convertView.findViewById(R.id.course_task);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled row may still be hidden from an
		// earlier empty name.
		if("".equals(Items.get(position).getCoursename())){
			holder.course_mc.setVisibility(View.GONE);
		}else{
			holder.course_mc.setVisibility(View.VISIBLE);
			// Only the group id that prefixes the stored name is removed from the shown name.
			String name = Items.get(position).getCoursename();
			holder.course_mc.setText(name.startsWith(jid) ? name.substring(jid.length()) : name);
		}
		
		// Icons repeat every ten rows. Position 0 gives s = 1, which is course_103. Position 9
		// gives s = 0, which is course_110. Position 10 wraps back to s = 1. s is always 0 to 9
		// and each value has a branch, so a recycled row never keeps the previous row's icon.
		int s = (position+1)%10;
		if(s==1){
			holder.course_icon.setImageResource(R.drawable.course_103);
		}else if(s==2){
			holder.course_icon.setImageResource(R.drawable.course_102);
		}else if(s==3){
			holder.course_icon.setImageResource(R.drawable.course_101);
		}else if(s==4){
			holder.course_icon.setImageResource(R.drawable.course_104);
		}else if(s==0){
			holder.course_icon.setImageResource(R.drawable.course_110);
		}else if(s==5){
			holder.course_icon.setImageResource(R.drawable.course_105);
		}else if(s==6){
			holder.course_icon.setImageResource(R.drawable.course_107);
		}else if(s==7){
			holder.course_icon.setImageResource(R.drawable.course_108);
		}else if(s==8){
			holder.course_icon.setImageResource(R.drawable.course_109);
		}else if(s==9){
			holder.course_icon.setImageResource(R.drawable.course_106);
		}
		
		
		return convertView;
	}
	
	 /**
	  * Static so the holder keeps no reference to the adapter. It is stored as the row tag between
	  * binds.
	  */
	 static class ViewHolder {
		ImageView course_icon,course_task;
		TextView course_mc,course_info;
	}

}
