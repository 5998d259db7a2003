/*
 * Feeds a photo-picker grid whose first cell is a fixed camera tile and whose other cells show
 * images loaded from file paths, each with a selection marker. Selections are kept in imageUrls as
 * new FileAttdef records matched by path, and each click or imageSel call adds or removes one,
 * then calls the fragment's setVisibility(1). getView stores each cell's marker view in its list
 * item so that imageSel can mark it later. notifyDataSetChanged empties the selection, so any
 * refresh deselects everything.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Activity.common.FileExplorerUtil;
import com.aldetro.Fragment.MyPhotoFragment;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utilObject.FileAttdef;

public class GridViewAdapter extends BaseAdapter {
	private List<FileAttdef> listImgPath = null;
	private Context context;
	private MyPhotoFragment fragment;
	private List<FileAttdef> imageUrls = new ArrayList<FileAttdef>();
	private int duration = 1000;

	public GridViewAdapter() {
	}

	public GridViewAdapter(Context context, List<FileAttdef> listImgPath,
			MyPhotoFragment fragment) {
		this.context = context;
		this.listImgPath = listImgPath;
		this.fragment = fragment;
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

		final FileAttdef fa = listImgPath.get(position);
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_upfrm_photoitem, null);
			mHolder.gridv_item_photo = (ImageView) convertView
					.findViewById(R.id.gridv_item_photo);
			mHolder.gridv_item_select = (ImageView) convertView
					.findViewById(R.id.gridv_item_select);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Position 0 is always the camera tile, whatever item sits there: the marker is hidden and
		// no file is loaded.
		if (position == 0) {
			mHolder.gridv_item_select.setVisibility(View.GONE);
			mHolder.gridv_item_photo
					.setImageResource(R.drawable.photo_play_camera);
		} else if (fa.F_NAME != null) {
			// Keeps a handle to the marker view so imageSel can update it without a rebind. When
			// the view is recycled, the new position's item gets the handle, and the earlier item
			// still points to the same view.
			listImgPath.get(position).imageSel = mHolder.gridv_item_select;
			mHolder.gridv_item_select.setVisibility(View.VISIBLE);
			// The unselected marker is set first so a recycled cell drops a previous selection; it
			// is switched to the selected one below only if the path is already in imageUrls.
			mHolder.gridv_item_select
					.setImageResource(R.drawable.icon_login_network_n);

			String imageUrl = ImageDownloader.Scheme.FILE.wrap(fa.F_PATH);// file://+F_PATH
			StuApplication.imageLoader.displayImage(imageUrl,
					mHolder.gridv_item_photo, StuApplication.options);

			final String path = fa.F_PATH; // 获取图片路径
			if (isClicked(path)) {
				mHolder.gridv_item_select
						.setImageResource(R.drawable.icon_login_network_f);
			}
			mHolder.gridv_item_select.setTag(mHolder.gridv_item_photo);
			mHolder.gridv_item_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView selecImageView = (ImageView) v;
					if (isClicked(path)) {
						// Removes every entry with this path; i-- re-checks the index that the
						// next entry shifted into after a removal.
						for (int i = 0; i < imageUrls.size(); i++) {
							if (imageUrls.get(i).F_PATH.equals(path)) {
								imageUrls.remove(i);
								i--;
							}
						}
						selecImageView
								.setImageResource(R.drawable.icon_login_network_n);
					} else {
						// If reading the size throws, no entry is added, but the marker below
						// still changes to the selected image.
						try {
							FileAttdef sfa = new FileAttdef();
							sfa.F_PATH = path;
							sfa.F_Mark = 1;
							sfa.F_NAME = new File(path).getName();
							sfa.F_SIZE = FileExplorerUtil
									.getFileSize(new File(path));
							sfa.Speeding="0";
							imageUrls.add(sfa);// 更新图片状态
						} catch (Exception e) {
							e.printStackTrace();
						}
						selecImageView
								.setImageResource(R.drawable.icon_login_network_f);
					}
					fragment.setVisibility(1);// 更新控件显示数量
				}
			});

		}
		return convertView;
	}

	/**
	 * Clearing after super means even a plain data refresh drops all selections, so the following
	 * getView calls draw every marker as unselected.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		imageUrls.clear();
	}

	/**
	 * Linear search by path that returns on the first match.
	 */
	public boolean isClicked(String imagepath) {
		boolean isin = false;
		for (int i = 0; i < imageUrls.size(); i++) {
			if (imagepath.equals(imageUrls.get(i).F_PATH)) {
				isin = true;
				return isin;
			}
		}
		return isin;
	}

	/**
	 * Needs getView to have bound this position first, since imageSel on the item is only set
	 * there. Unlike a click it adds without checking isClicked, so two calls for one path store
	 * two entries; a later click on that marker removes both.
	 */
	public void imageSel(int position, String path) {

		try {
			FileAttdef sfa = new FileAttdef();
			sfa.F_PATH = path;
			sfa.F_Mark = 1;
			sfa.F_NAME = new File(path).getName();
			sfa.F_SIZE = FileExplorerUtil.getFileSize(new File(path));
			sfa.Speeding="0";
			imageUrls.add(sfa);// 更新图片状态
		} catch (Exception e) {
			e.printStackTrace();
		}

		listImgPath.get(position).imageSel
				.setImageResource(R.drawable.icon_login_network_f);

		fragment.setVisibility(1);// 更新控件显示数量

	}

	/**
	 * Returns the live selection list, which is never null.
	 */
	public List<FileAttdef> getSelectedPath() {
		return imageUrls != null ? imageUrls : null;
	}

	class ViewHolder {
		private ImageView gridv_item_photo;
		private ImageView gridv_item_select;
	}
}
