/*
 * Binds each course entry to one row of adapter_study_item, reusing inflated rows through a
 * ViewHolder stored as the view tag. Image, title and progress are written only when their value
 * is present, while the time line is always set from the name and a date range whose ends may be
 * blank.
 */
package com.aldetro.function.study.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.tool.utils.L;
import com.aldetro.Activity.R;
import com.aldetro.base.adapter.MyBaseAdapter;
import com.aldetro.function.study.bean.StudyBean;
import com.aldetro.util.Url;
import com.aldetro.util.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudyAdapter extends MyBaseAdapter<StudyBean.ListBean>{

	public StudyAdapter(List<StudyBean.ListBean> list, Activity context) {
		super(list, context);
	}

	/**
	 * Holds the row's looked-up views, so a recycled row skips findViewById.
	 */
	class ViewHolder{
		ImageView iv_study_item_photo;
		TextView tv_study_item_title,tv_study_item_time,tv_study_item_progress;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_study_item, null);
			holder.iv_study_item_photo = (ImageView) convertView.findViewById(R.id.iv_study_item_photo);
			holder.tv_study_item_title = (TextView) convertView.findViewById(R.id.tv_study_item_title);
			holder.tv_study_item_time = (TextView) convertView.findViewById(R.id.tv_study_item_time);
			holder.tv_study_item_progress = (TextView) convertView.findViewById(R.id.tv_study_item_progress);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		StudyBean.ListBean lb = (StudyBean.ListBean) getItem(position);
		L.d(lb.toString());
		String coverimages = lb.getCoverimages();
		if(coverimages != null && !"".equals(coverimages)){
			// Relative cover paths get the image host prefixed; values that already start with it
			// are used as they are.
			if(!coverimages.startsWith(Url.IMAGE_URL))
				coverimages = Url.IMAGE_URL + coverimages;
			L.d(coverimages);
			VolleyUtil.displayImg(mContext, holder.iv_study_item_photo, coverimages);
		}
		String coursename = lb.getCoursename();
		if(coursename != null && !"".equals(coursename))
			holder.tv_study_item_title.setText(coursename);
		SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
		String btime = "";
		// Start and end times are whole seconds, multiplied by 1000 to get the milliseconds Date
		// needs, then shown as year-month-day; an empty or missing value leaves that side blank.
		if(lb.getBtime() != null && !"".equals(lb.getBtime())){
			btime = formats.format(new Date(Long.parseLong(lb.getBtime())*1000));
		}
		String etime = "";
		if(lb.getEtime() != null && !"".equals(lb.getEtime())){
			etime = formats.format(new Date(Long.parseLong(lb.getEtime())*1000));
		}
		String name = "";
		name = lb.getName()==null?"":lb.getName();
		// E.g. name A with both times missing shows "A(  至  )", and a missing name leaves only the
		// bracketed range.
		holder.tv_study_item_time.setText(name +"( " + btime + " 至 " + etime+" )");
		String cjd = lb.getCjd();
		if(cjd != null && !"".equals(cjd))
			holder.tv_study_item_progress.setText("学习进度："+cjd+"%");
		return convertView;
	}

}
