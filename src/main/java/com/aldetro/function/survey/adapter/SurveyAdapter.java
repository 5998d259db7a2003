/*
 * Binds survey entries to rows with a title, a date range and one button, reusing row views
 * through a ViewHolder kept in each view's tag. The type given at construction picks the button
 * label, while a click opens the survey by the item's id for either type.
 */
package com.aldetro.function.survey.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elberio.tool.utils.L;
import com.aldetro.Activity.R;
import com.aldetro.base.adapter.MyBaseAdapter;
import com.aldetro.function.survey.bean.SurveyBean;
import com.aldetro.util.SkipWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SurveyAdapter extends MyBaseAdapter<SurveyBean.ListBean> {
	private int type;
	public SurveyAdapter(List<SurveyBean.ListBean> list, Activity context,int type) {
		super(list, context);
		this.type=type;
	}
	class ViewHolder{
		TextView tv_survey_item_title;
		TextView tv_survey_item_progress;
		Button btn_survey_item;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_survey_item, null);
			holder.tv_survey_item_title = (TextView) convertView.findViewById(R.id.tv_survey_item_title);
			holder.tv_survey_item_progress = (TextView) convertView.findViewById(R.id.tv_survey_item_progress);
			holder.btn_survey_item = (Button) convertView.findViewById(R.id.btn_survey_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final SurveyBean.ListBean item = (SurveyBean.ListBean) getItem(position);
		L.d(item.toString());
		// Type 1 labels the button as entering the survey, type 2 as viewing results; any other
		// type leaves the text the view already has.
		if(type==1){
			holder.btn_survey_item.setText("进入调查");
		}else if(type==2){
			holder.btn_survey_item.setText("调查结果");
		}
		// Set on every bind so a recycled row opens the item it now shows, not the one it showed
		// before.
		holder.btn_survey_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SkipWebView.skipSurvey(mContext, item.getId());
			}
		});
		String name = item.getNames();
		if(name!=null&&!"".equals(name)){
			holder.tv_survey_item_title.setText(name);
		}
		String sTime = item.getBtime();
		String eTime = item.getEtime();
		// Both times are epoch seconds as strings, scaled by 1000 to milliseconds, e.g. "1000"
		// becomes 1000000 ms; a non-numeric value makes parseLong throw.
		if(sTime!=null&&!"".equals(sTime)&&eTime!=null&&!"".equals(eTime)){
			SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
			sTime = formats.format(new Date(Long.parseLong(sTime)*1000));
			eTime = formats.format(new Date(Long.parseLong(eTime)*1000));
			holder.tv_survey_item_progress.setText("时间范围："+sTime+" 至 "+eTime);
		}
		
		return convertView;
	}

}
