/*
 * Shows chat messages as rows that cannot be clicked, using the incoming layout when direction is
 * 0 and the outgoing one otherwise. Only one view type is reported, so the list may hand back a
 * row of either layout. The holder's flag records which layout a row has, and getView reuses the
 * row only when that flag equals the message's direction, inflating a new row otherwise. Time and
 * text are always filled, and the sender name view is shown only when a name is present.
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

import utilObject.ChatMessage;

public class MessageAdapter extends BaseAdapter{
	private Context context;
	private List<ChatMessage> chatMessgaeListV=null;
	
	public MessageAdapter(Context context,List<ChatMessage> chatMessgaeListV){
		// A null list leaves both fields unset.
		if(chatMessgaeListV!=null){
			this.context=context;
			this.chatMessgaeListV=chatMessgaeListV;
		}
		
	}

	@Override
	public int getCount() {
		return chatMessgaeListV.size();
	}

	@Override
	public Object getItem(int position) {
		return chatMessgaeListV.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning false for every position means no row can be clicked or selected.
	 */
	@Override
	public boolean isEnabled(int position) {      
        return false;      
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder=null;
		if(convertView!=null){
			mHolder=(ViewHolder) convertView.getTag();
			// Example: a recycled row with flag 0 given a message with direction 1 is replaced by
			// a newly inflated outgoing row, while a message with direction 0 reuses it.
			if(mHolder.flag==chatMessgaeListV.get(position).direction){
				mHolder=(ViewHolder) convertView.getTag();
			}else{
				mHolder=new ViewHolder();
				// Any direction other than 0 uses the outgoing layout with flag 1. A direction
				// such as 2 then never equals the flag, so those rows are inflated again on every
				// bind.
				if(chatMessgaeListV.get(position).direction==0){
					
					convertView=LayoutInflater.from(context).inflate(R.layout.chatting_item_from, null);
					mHolder.flag=0;
					mHolder.textV_chatTime=(TextView) convertView.findViewById(R.id.textV_chatTime);
					mHolder.textV_context=(TextView) convertView.findViewById(R.id.textV_context);
					mHolder.textV_teaName=(TextView) convertView.findViewById(R.id.textV_teaName);
					
				}else{
					mHolder.flag=1;
					convertView=LayoutInflater.from(context).inflate(R.layout.chatting_item_to, null);
					mHolder.textV_chatTime=(TextView) convertView.findViewById(R.id.textV_chatTime);
					mHolder.textV_context=(TextView) convertView.findViewById(R.id.textV_context);
					mHolder.textV_teaName=(TextView) convertView.findViewById(R.id.textV_teaName);
				}
				
				convertView.setTag(mHolder);
			}
		}else{
			// A new row gets the same layout choice as in the branch above.
			mHolder=new ViewHolder();
			if(chatMessgaeListV.get(position).direction==0){
				
				convertView=LayoutInflater.from(context).inflate(R.layout.chatting_item_from, null);
				mHolder.flag=0;
				mHolder.textV_chatTime=(TextView) convertView.findViewById(R.id.textV_chatTime);
				mHolder.textV_context=(TextView) convertView.findViewById(R.id.textV_context);
				mHolder.textV_teaName=(TextView) convertView.findViewById(R.id.textV_teaName);
				
			}else{
				mHolder.flag=1;
				convertView=LayoutInflater.from(context).inflate(R.layout.chatting_item_to, null);
				mHolder.textV_chatTime=(TextView) convertView.findViewById(R.id.textV_chatTime);
				mHolder.textV_context=(TextView) convertView.findViewById(R.id.textV_context);
				mHolder.textV_teaName=(TextView) convertView.findViewById(R.id.textV_teaName);
			}
			
			convertView.setTag(mHolder);
		}
		
		
		mHolder.textV_chatTime.setText(chatMessgaeListV.get(position).messgeTime);//设置聊天时间
		
		String msg=chatMessgaeListV.get(position).context;
		mHolder.textV_context.setText(msg);
		// Visibility is set in both branches because recycled rows keep their last setting; an
		// empty but non-null name still shows the view.
		if(chatMessgaeListV.get(position).name!=null){
			mHolder.textV_teaName.setVisibility(View.VISIBLE);
			mHolder.textV_teaName.setText(chatMessgaeListV.get(position).name);
		}else{
			mHolder.textV_teaName.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private int flag;
		private TextView textV_chatTime;
		private TextView textV_context;
		private TextView textV_teaName;
	}
}
