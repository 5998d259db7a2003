/*
 * Shows each file record of a list as one grid cell holding only its thumbnail. The image loader
 * library's wrap call turns the record's F_PATH into a file-scheme URI. That URI goes, with the
 * shared options from StuApplication, to the shared image loader, which fills the cell's
 * ImageView. Cells are reused through the ViewHolder kept in each view's tag.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

import utilObject.FileAttdef;

/**
 * 整张图片的数据加载处理适配器
 */
public class PhotoGridViiewAdapter extends GridViewAdapter {
    private List<FileAttdef> listImgPath;
    private Context context;

    public PhotoGridViiewAdapter(Context context, List<FileAttdef> listImgPath) {
        this.listImgPath = listImgPath;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        FileAttdef fa = listImgPath.get(position);
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.homefrg_gridview_item, null);
            mHolder.iv_homefrg_gridview = (ImageView) convertView.findViewById(R.id.iv_homefrg_gridview);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The thumbnail is set on every bind, not only on inflate, so a reused cell never keeps
        // another record's image.
        String imageUrl = ImageDownloader.Scheme.FILE.wrap(fa.F_PATH);
        StuApplication.imageLoader.displayImage(imageUrl, mHolder.iv_homefrg_gridview, StuApplication.options);

        return convertView;
    }

    class ViewHolder {
        private ImageView iv_homefrg_gridview;
    }
}
