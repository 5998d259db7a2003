/*
 * Lists users as selectable rows for StudentActivity, reusing row views through a ViewHolder kept
 * in each view's tag. getView picks the avatar cover from usertype. Type "1" rows get a fixed
 * cover and no click action. Type "0" rows switch their status between "0" and "1" on each avatar
 * tap and show or hide the check image to match. The switch writes straight into the shared Items
 * list, so that list holds the selection state for each user.
 */
package com.elberio.tool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.tool.activity.R;
import com.elberio.tool.activity.StudentActivity;
import com.elberio.tool.customcontrol.everycustomcontrol.Avatarcustom;
import com.elberio.tool.model.UserModel;

import java.util.List;

public class SelectStudentAdapter extends BaseAdapter{

	StudentActivity context;//运行上下文
	List<UserModel> Items;//信息集合
	LayoutInflater inflater;//视图容器
	
	public SelectStudentAdapter(StudentActivity context, List<UserModel> Items) {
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
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.selectstudent_item, null);
			
			//初始化界面控件
			holder.avatarcustom = (Avatarcustom) convertView.findViewById(R.id.avatarcustom);
			holder.name = (TextView) convertView.findViewById(R.id.student_name);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final UserModel model = Items.get(position);
		
		// A reused row may still carry the tap listener of an earlier type "0" row, so the
		// listener is cleared first; this keeps type "1" rows from responding to taps.
		holder.avatarcustom.setOnClickListener(null);
		if ("1".equals(model.getUsertype())) {
			holder.avatarcustom.setCoverImageResource(R.drawable.selected_scort);
		} else if("0".equals(model.getUsertype())){
			
			if ("0".equals(model.getStatus())) {
				holder.image.setVisibility(View.GONE);
			} else if ("1".equals(model.getStatus())) {
				holder.image.setVisibility(View.VISIBLE);
			}
			
			holder.avatarcustom.setCoverImageResource(R.drawable.select_scort);
			holder.avatarcustom.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ("0".equals(model.getStatus())) {
						// Removing the model and inserting it again at the same index leaves the
						// list size and order unchanged. For example, status "0" at position 2
						// becomes "1" at position 2 and the image shows; a second tap puts back
						// "0" and hides it.
						Items.remove(position);
						model.setStatus("1");
						Items.add(position, model);
						holder.image.setVisibility(View.VISIBLE);
					} else if ("1".equals(model.getStatus())) {
						Items.remove(position);
						model.setStatus("0");
						Items.add(position, model);
						holder.image.setVisibility(View.GONE);
					}
					
				}
			});
		}
		
		holder.name.setText(model.getRename());
		return convertView;
	}
	
	/**
	 * 界面控件实体类
	 */
	static class ViewHolder{
		Avatarcustom avatarcustom;
		TextView name;
		ImageView image;
	}
}
