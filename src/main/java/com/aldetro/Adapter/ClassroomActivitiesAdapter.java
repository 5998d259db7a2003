/*
 * Binds classroom activity entries to rows showing name, time and a type icon, using the list,
 * mContext and getItem inherited from MyBaseAdapter. Views are found once per inflated row and
 * kept in a holder in the row's tag.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.aldetro.base.adapter.MyBaseAdapter;
import com.aldetro.bean.ClassroomActivitiesBean;

import java.util.List;

/**
 * 描述：学生课堂活动
 */
public class ClassroomActivitiesAdapter extends MyBaseAdapter<ClassroomActivitiesBean> {

	public ClassroomActivitiesAdapter(List<ClassroomActivitiesBean> list,Context context) {
		super(list,context);
		
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		viewHolder mholder;
		if (view == null) {
			mholder = new viewHolder();
			view = View.inflate(mContext, R.layout.item_home_list_right, null);
			mholder.name = (TextView) view.findViewById(R.id.coures_name);
			mholder.text_time = (TextView) view.findViewById(R.id.right_list_time);
			mholder.img_type=(ImageView) view.findViewById(R.id.img_type);
			view.setTag(mholder);
		} else {
			mholder = (viewHolder) view.getTag();
		}
		ClassroomActivitiesBean item = (ClassroomActivitiesBean) getItem(i);
		mholder.name.setText(item.getName());
		mholder.text_time.setText(item.getTime());
		
		// Types 1 through 5 each pick an icon. Any other value sets none, so a recycled row keeps
		// the icon of the item it showed before.
		switch (item.getTypeL()) {
		case 1:
			mholder.img_type.setImageResource(R.drawable.ceyan_1);
			break;
		case 2:
			mholder.img_type.setImageResource(R.drawable.taolun_1);
			break;
		case 3:
			mholder.img_type.setImageResource(R.drawable.xianchang_1);
			break;
		case 4:
			mholder.img_type.setImageResource(R.drawable.zuoye_1);
			break;
		case 5:
			mholder.img_type.setImageResource(R.drawable.diaocha_1);
			break;
		}
		return view;
	}

	class viewHolder {
		private TextView name;
		private TextView text_time;
		private ImageView img_type;
	}
	
}
