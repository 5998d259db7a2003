/*
 * Shows a checkable file list and keeps selection state in each FileAttdef's F_Selected flag
 * rather than in the views. getView restores every checkbox from that flag on each bind, and a
 * click flips the flag. getSelFile then returns the whole list, so callers pick the entries whose
 * flag is true.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.aldetro.Activity.common.FileExplorerUtil;

import java.util.List;

import utilObject.FileAttdef;

public class FileAdapter extends BaseAdapter {
	private List<FileAttdef> listItems;
	private Context context;
	
	public FileAdapter(Context context,List<FileAttdef> listItems) {
		this.listItems=listItems;
		this.context=context;
	}
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FileAttdef fa = listItems.get(position);
		ViewHolder mHolder;
		if(convertView==null){
			mHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.frm_upfile_item, null);
			mHolder.imageV_file_icon=(ImageView)convertView.findViewById(R.id.imageV_file_icon);
			mHolder.textV_file_name=(TextView)convertView.findViewById(R.id.textV_file_name);
			mHolder.textV_file_size=(TextView)convertView.findViewById(R.id.textV_file_size);
			mHolder.checkB_file_select=(CheckBox)convertView.findViewById(R.id.checkB_file_select);
			mHolder.ll_file_select=(LinearLayout)convertView.findViewById(R.id.ll_file_select);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder)convertView.getTag();
		}
		
		mHolder.imageV_file_icon.setImageResource(fa.F_ICON);
		mHolder.textV_file_name.setText(fa.F_NAME);
		
		// The size is formatted even when the mark hides it.
		String fileSize = FileExplorerUtil.FormetFileSize(fa.F_SIZE);
		// Visibility is set in both branches because a recycled row may still carry the other
		// state.
		if(fa.F_Mark==2){//标记为2时不显示size
			mHolder.textV_file_size.setVisibility(View.GONE);
		}else{
			mHolder.textV_file_size.setVisibility(View.VISIBLE);
			mHolder.textV_file_size.setText(fileSize);
		}
		
		// Rebinding from the model is needed because a recycled checkbox keeps the check state of
		// the row it showed before.
		if(listItems.get(position).F_Selected == false){
			mHolder.checkB_file_select.setChecked(false);
		}else{
			mHolder.checkB_file_select.setChecked(true);
		}
		// The CheckBox toggles its own display on click, and this listener copies the change into
		// the model so the two stay in step. An OnClickListener is used instead of a change
		// listener, so the setChecked calls above do not flip the flag during binding.
		mHolder.checkB_file_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断是否处于选中状态
				
				boolean isSelected = listItems.get(position).F_Selected ;
				
				if(isSelected==false){
					listItems.get(position).F_Selected =true;
				}else{
					listItems.get(position).F_Selected =false;
				}
			}
		});
		return convertView;
	}
	/**
	 * Returns the live list, unselected entries included.
	 */
	public List<FileAttdef> getSelFile(){
		return listItems;
	}

	class ViewHolder {
		private ImageView imageV_file_icon;
		private TextView  textV_file_name;
		private TextView  textV_file_size;
		private CheckBox  checkB_file_select;
		private LinearLayout ll_file_select;
	}
}
