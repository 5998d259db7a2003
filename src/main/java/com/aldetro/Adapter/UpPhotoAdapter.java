/*
 * Shows photos picked for upload in a grid. Each cell holds a thumbnail loaded from F_PATH through
 * the shared image loader, a status text from Speeding and a delete button. Deleting removes the
 * record from the list and calls isVisibility(3) on the owning UpFileFragment when the list
 * empties, then refreshes. The list is held in a static field, so every instance reads the list
 * passed to the most recently built one.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Fragment.UpFileFragment;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

import utilObject.FileAttdef;

/**
 * 图片上传
 */
public class UpPhotoAdapter extends BaseAdapter {
	/**
	 * Static, so building a new adapter replaces the list used by all existing instances too.
	 */
	private static List<FileAttdef> listImgPath = null;
	private Context context;
	private List<String> imageUrls = new ArrayList<String>();

	private UpFileFragment fragment;

	// 显示图片
	public UpPhotoAdapter(Context context, List<FileAttdef> listImgPath, UpFileFragment f) {
		this.context = context;
		UpPhotoAdapter.listImgPath = listImgPath;
		this.fragment = f;
	}

	@Override
	public int getCount() {
		return listImgPath.size();
	}

	@Override
	public Object getItem(int position) {
		return listImgPath.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_upfrm_upphotoitem, null);
			mHolder.gridv_item_photo = (ImageView) convertView.findViewById(R.id.gridv_item_photo);
			mHolder.gridv_item_delect = (ImageView) convertView.findViewById(R.id.gridv_item_delect);

			mHolder.textV_gv_speeding = (TextView) convertView.findViewById(R.id.textV_gv_speeding);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		String imageUrl = ImageDownloader.Scheme.FILE.wrap(listImgPath.get(position).F_PATH);
		StuApplication.imageLoader.displayImage(imageUrl, mHolder.gridv_item_photo, StuApplication.options);

		String speeding = listImgPath.get(position).Speeding;

		// 文件上传的状态显示，成功，失败，准备。。。
		if (speeding != null) {

			// A null status leaves the text view as it was; any other value, including an empty
			// string, is shown as is.
			mHolder.textV_gv_speeding.setText(speeding);
		}

		mHolder.gridv_item_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the position captured at bind; the refresh after it gives each remaining
				// cell its new index.
				listImgPath.remove(position);
				if (listImgPath.size() == 0) {
					fragment.isVisibility(3);

				}
				UpPhotoAdapter.this.notifyDataSetChanged();

			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView gridv_item_photo;
		private ImageView gridv_item_delect;
		private TextView textV_gv_speeding;
	}
}
