/*
 * Binds a list of file records to list rows that each show a thumbnail, the file name, a progress
 * bar with a percent label and a re-download button. Each bind reads the record's progress string
 * and fail flag. The button hands the record to a listener registered through setListener, then
 * marks the record and refreshes the list. The adapter keeps the caller's list object, so changes
 * the caller makes appear after notifyDataSetChanged.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

import utilObject.FileAttdef;
import utilObject.PhotoSpeed;

/**
 * 图片文件加载适配器
 */
public class PhotoAdapter extends BaseAdapter {
	private List<FileAttdef> listImgPath = null;
	private Context context;
	private boolean flag = false;
	private List<PhotoSpeed> pbList = new ArrayList<PhotoSpeed>();
	/**
	 * Receives the record whose re-download button was tapped; while it is null, taps do nothing.
	 */
	private ReDownloadListener listener;

	// 加载上传图片的路径数据,将图片加载到整个文件中去
	public PhotoAdapter(Context context, List<FileAttdef> listImgPath) {
		this.context = context;
		this.listImgPath = listImgPath;
		pbList.clear();
	}

	public ReDownloadListener getListener() {
		return listener;
	}

	public void setListener(ReDownloadListener listener) {
		this.listener = listener;
	}

	public static interface ReDownloadListener {
		public void onReDownloadListener(FileAttdef fileAttdef);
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

		// Declared final so the click listener below can capture the record bound to this row.
		final FileAttdef fa = listImgPath.get(position);
		ViewHolder mHolder;

		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.photofrm_listview_item, null);
			mHolder.imageV_listview_photo = (ImageView) convertView.findViewById(R.id.imageV_listview_photo);
			// 文件加载进度条
			mHolder.prsbar_lv_photo = (ProgressBar) convertView.findViewById(R.id.prsbar_lv_photo);
			mHolder.textV_lv_filesize = (TextView) convertView.findViewById(R.id.textV_lv_filesize);
			mHolder.textV_lv_filename = (TextView) convertView.findViewById(R.id.textV_lv_filename);
			mHolder.tv_upfile_reup = (TextView) convertView.findViewById(R.id.tv_upfile_reup);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Speeding must hold a decimal integer string, or parseInt throws NumberFormatException;
		// "45" gives a bar at 45 and the label "45%".
		int pb = Integer.parseInt(fa.Speeding);

		// Name and thumbnail are set on every bind, so a reused row shows this item's file.
		mHolder.textV_lv_filename.setText(fa.F_NAME);
		String imageUrl = ImageDownloader.Scheme.FILE.wrap(fa.F_PATH);
		StuApplication.imageLoader.displayImage(imageUrl, mHolder.imageV_listview_photo,
				StuApplication.options);

		// 下载进度显示
		if ("0".equals(fa.Speeding)) {
			mHolder.prsbar_lv_photo.setProgress(pb);
			mHolder.textV_lv_filesize.setText("0%");

		} else {
			mHolder.prsbar_lv_photo.setProgress(pb);

			mHolder.textV_lv_filesize.setText(pb + "%");
			if (pb == 100) {
				mHolder.textV_lv_filesize.setText("100%");
			}

		}

		// 根据失败状态显示或隐藏重新下载按钮
		if (fa.fail == 0) {
			// A fail value of 0 shows the button and 1 hides it; any other value leaves whatever
			// visibility a reused row had before.
			mHolder.tv_upfile_reup.setVisibility(View.VISIBLE);
		} else if (fa.fail == 1) {
			mHolder.tv_upfile_reup.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so a reused row always acts on its current record.
		mHolder.tv_upfile_reup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Setting fail to 1 before the refresh makes the rebind hide the button until
					// fail is set back to 0.
					fa.fail = 1;
					listener.onReDownloadListener(fa);
					PhotoAdapter.this.notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView imageV_listview_photo;
		private ProgressBar prsbar_lv_photo;
		private TextView textV_lv_filename;
		private TextView textV_lv_filesize;
		private TextView tv_upfile_reup;
	}

}
