/*
 * Lists teachers, and each row shows the record's usrIp and usrName in two text views from the
 * tea_adapter layout. The adapter keeps the caller's list, so the count and rows follow it after
 * notifyDataSetChanged. Views are reused through the ViewHolder stored in each row's tag.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetro.Activity.R;

import java.util.List;

import utilObject.TeacherInfo;

/**
 * 教师信息加载适配器
 */
public class TeaAdapter extends BaseAdapter{
	private List<TeacherInfo> teaInfo =null;
	private Context context=null;
	
	public TeaAdapter(Context context,List<TeacherInfo> list) {
		this.teaInfo=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		return teaInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return teaInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder;
		if(convertView==null){
			mHolder=new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.tea_adapter, null);
			mHolder.textV_teadaper_teaip=(TextView) convertView.findViewById(R.id.textV_teadaper_teaip);
			mHolder.textV_teadaper_teaname=(TextView) convertView.findViewById(R.id.textV_teadaper_teaname);

			convertView.setTag(mHolder);//绑定ViewHolder对象
		}else{
			mHolder =(ViewHolder) convertView.getTag();//取ViewHolder对象
		}
		// Both texts are set on every bind, so a reused row never shows another teacher's values.
		mHolder.textV_teadaper_teaip.setText(teaInfo.get(position).usrIp);
		mHolder.textV_teadaper_teaname.setText(teaInfo.get(position).usrName);
		
		return convertView;
	}
	class ViewHolder{
		private TextView textV_teadaper_teaip;
		private TextView textV_teadaper_teaname;
	
	}

}
