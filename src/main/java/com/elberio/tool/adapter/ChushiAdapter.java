/*
 * Fills a list from two parallel string arrays. getCount uses only the length of zhs, and getView
 * puts zhs[i] and mas[i] into the two text views of each row. Rows are reused through a ViewHolder
 * kept as the view's tag.
 */
package com.elberio.tool.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elberio.tool.activity.R;

public class ChushiAdapter extends BaseAdapter{
	private LayoutInflater Inflater;
	 /**
	  * Paired by index: mas must be at least as long as zhs, or getView throws for the trailing
	  * rows.
	  */
	 private String[]  zhs,mas;
	 private Context context;

	 public ChushiAdapter(String[]  zhs,String[] mas, Activity context) {
		  this.zhs=zhs;
		  this.mas=mas;
		  this.context=context;
		  Inflater = LayoutInflater.from(context);
	 }
	 @Override
	 public int getCount() {
		 return zhs.length ;
	 }
	
	 @Override
	 public Object getItem(int i) {
		 return zhs[i];
	 }
	 @Override
	 public long getItemId(int i) {
		 return i;
	 }
	
	 @Override
	 public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder  holder;
 
		// A recycled row already holds its ViewHolder, so the findViewById lookups run once per
		// inflated view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = Inflater.inflate(R.layout.list_chushi_item, null);
			holder.text_zhs = (TextView)convertView.findViewById(R.id.text_zh);
			holder.text_mas = (TextView)convertView.findViewById(R.id.text_ma);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_zhs.setText(zhs[i]);
		holder.text_mas.setText(mas[i]);
		
		return convertView;
	 }

	class ViewHolder {
		TextView text_zhs,text_mas;
	}
}
