/*
 * Lists the files picked for upload. Each row shows an icon, the name, the student name from the
 * Constant singleton, a formatted size and the record's Speeding text as its status. A delete
 * button removes the record from the caller's list only, with no dialog and no file deletion. When
 * the list becomes empty it calls isVisibility(3) on the owning UpFileFragment. The public
 * imagChanage flag hides every row's delete button on the next bind.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.R;
import com.aldetro.Activity.common.FileExplorerUtil;
import com.aldetro.Fragment.UpFileFragment;

import java.util.List;

import utilObject.FileAttdef;

/**
 * 文件上传加载到页面的适配器
 */
public class UpFileAdapter extends BaseAdapter {
	private List<FileAttdef> listItems;
	private Context context;

	/**
	 * Read on each bind, so rows already on screen change only after notifyDataSetChanged.
	 */
	public boolean imagChanage = false;

	private UpFileFragment frg;

	public UpFileAdapter(Context context, List<FileAttdef> list, UpFileFragment frg) {
		this.listItems = list;
		this.context = context;
		this.frg = frg;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes the rows themselves neither clickable nor
		// selectable; only the delete button reacts.
		return false;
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
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.frm_upfile_checkedfile, null);
			mHolder.imageV_file_icon = (ImageView) convertView.findViewById(R.id.imageV_file_icon);
			mHolder.imageV_upfile_delete = (ImageView) convertView.findViewById(R.id.imageV_upfile_delete);
			mHolder.textV_file_name = (TextView) convertView.findViewById(R.id.textV_file_name);
			mHolder.textV_file_size = (TextView) convertView.findViewById(R.id.textV_file_size);
			mHolder.textV_file_size = (TextView) convertView.findViewById(R.id.textV_file_size);
			mHolder.textV_file_username = (TextView) convertView.findViewById(R.id.textV_file_username);
			mHolder.textV_upfile_state = (TextView) convertView.findViewById(R.id.textV_upfile_state);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.imageV_file_icon.setImageResource(listItems.get(position).F_ICON);
		mHolder.textV_file_name.setText(listItems.get(position).F_NAME.toString());
		// Every row shows the same name, the one held by the Constant singleton, not a per-record
		// value.
		mHolder.textV_file_username.setText(Constant.getInstant().stuName);

		// 文件加载状态显示
		String fileSize = FileExplorerUtil.FormetFileSize(listItems.get(position).F_SIZE);
		mHolder.textV_upfile_state.setVisibility(View.VISIBLE);
		mHolder.textV_upfile_state.setText(listItems.get(position).Speeding);
		mHolder.textV_file_size.setText(fileSize);
		// 根据 imagChanage 隐藏或显示删除按钮
		if (imagChanage) {
			// INVISIBLE keeps the button's space in the row, so the layout does not shift when the
			// flag flips.
			mHolder.imageV_upfile_delete.setVisibility(View.INVISIBLE);
		} else {
			mHolder.imageV_upfile_delete.setVisibility(View.VISIBLE);
		}

		mHolder.imageV_upfile_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the position captured at bind time; the refresh that follows rebinds every
				// row with its new index.
				listItems.remove(position);
				UpFileAdapter.this.notifyDataSetChanged();
				if (listItems.size() == 0) {
					frg.isVisibility(3);
				}

			}
		});

		return convertView;
	}

	// 返回选中的所有文件
	public List<FileAttdef> getSelectedPath() {
		return listItems;
	}

	class ViewHolder {
		private ImageView imageV_file_icon;
		private TextView textV_file_name;
		private TextView textV_file_size;
		private TextView textV_file_username;
		private TextView textV_upfile_state;
		private ImageView imageV_upfile_delete;
	}
}
