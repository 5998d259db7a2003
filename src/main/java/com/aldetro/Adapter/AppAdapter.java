/*
 * Lists app entries from a caller-owned list, each row showing name, package name and icon, with a
 * button that opens that package through Constant. The list is read live on every call, so the
 * caller must call notifyDataSetChanged after changing it.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.R;

import java.util.List;

import utilObject.AppInfo;

public class AppAdapter extends BaseAdapter {

	private Context context;
	private List<AppInfo> appInfo;
	/**
	 * The list is kept by reference, so later changes by the caller show up in this adapter.
	 */
	public AppAdapter(Context context,List<AppInfo> appInfo){
		this.context=context;
		this.appInfo=appInfo;
	}
	@Override
	public int getCount() {
		return appInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return appInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when earlier items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AppInfo ai = appInfo.get(position);
		ViewHolder mHolder;
		// Rows are recycled: the child views are looked up once per inflation and kept in the
		// row's tag.
		if(convertView==null){
			mHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.frm_localapp_item, null);
			mHolder.imageV_local_icon=(ImageView)convertView.findViewById(R.id.imageV_local_icon);
			mHolder.textV_local_appname=(TextView)convertView.findViewById(R.id.textV_local_appname);
			mHolder.textV_local_pagername=(TextView)convertView.findViewById(R.id.textV_local_pagername);
			mHolder.btn_local_start=(Button)convertView.findViewById(R.id.btn_local_start);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder)convertView.getTag();
		}
		
		mHolder.textV_local_appname.setText(ai.AppName);
		mHolder.textV_local_pagername.setText(ai.packageName);
		mHolder.imageV_local_icon.setImageDrawable(ai.icon);
		// A new listener is attached on every bind because otherwise a recycled button would still
		// open the package of the row it showed before.
		mHolder.btn_local_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Constant.getInstant().openApp(ai.packageName,context);
			}
		});
		return convertView;
	}
	class ViewHolder{
		private ImageView imageV_local_icon;
		private TextView  textV_local_appname;
		private TextView  textV_local_pagername;
		private Button    btn_local_start;
	}
}
