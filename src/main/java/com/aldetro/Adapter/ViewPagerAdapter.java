/*
 * Pages through a fixed list of pre-built views, each holding four image slots filled from a list
 * of file records, four records per page. instantiateItem fills the slots of one page and adds its
 * view to the container, and destroyItem removes that same view. The page views are therefore
 * reused rather than rebuilt. getCount follows the number of views, not the number of images.
 */
package com.aldetro.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

import utilObject.FileAttdef;

public class ViewPagerAdapter extends PagerAdapter {

	List<View> viewLists;
	List<FileAttdef> imageLocal;

	public ViewPagerAdapter(List<View> lists, List<FileAttdef> imageUrl) {

		viewLists = lists;
		imageLocal = imageUrl;
	}

	@Override
	public int getCount()// 获得size
	{
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as its key object.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewLists.get(position));// 删除页卡
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) { // 这个方法用来实例化页卡
		// 每页显示四张图片，计算本页第一张图片的下标
		int pos = 0;
		// Pages 1 and 2 start at records 4 and 8; any other position starts at record 0.
		if (position == 1) {
			pos = 4;
		} else if (position == 2) {
			pos = 8;
		}
		if (pos < imageLocal.size()) {
			ImageView imageV_viewPager_TopLift = (ImageView) viewLists.get(position)
					.findViewById(R.id.imageV_viewPager_TopLift);
			String imageUrl1 = ImageDownloader.Scheme.FILE.wrap(imageLocal.get(pos).F_PATH);
			StuApplication.imageLoader.displayImage(imageUrl1, imageV_viewPager_TopLift,
					StuApplication.options);
			
			
		}
		// Each slot is filled only when its record exists. With 6 records, page 1 starts at 4,
		// fills the two top slots from records 4 and 5 and skips both bottom slots, which keep
		// what they showed before.
		if (pos + 1 < imageLocal.size()) {
			ImageView imageV_viewPager_TopRight = (ImageView) viewLists.get(position)
					.findViewById(R.id.imageV_viewPager_TopRight);
			String imageUrl2 = ImageDownloader.Scheme.FILE.wrap(imageLocal.get(pos + 1).F_PATH);
			StuApplication.imageLoader.displayImage(imageUrl2, imageV_viewPager_TopRight,
					StuApplication.options);
			
			
		}
		if (pos + 2 < imageLocal.size()) {
			ImageView imageV_viewPager_BottomLift = (ImageView) viewLists.get(position)
					.findViewById(R.id.imageV_viewPager_BottomLift);
			String imageUrl3 = ImageDownloader.Scheme.FILE.wrap(imageLocal.get(pos + 2).F_PATH);
			StuApplication.imageLoader.displayImage(imageUrl3, imageV_viewPager_BottomLift,
					StuApplication.options);
			
		}
		
		if (pos + 3 < imageLocal.size()) {
			ImageView imageV_viewPager_BottomRight = (ImageView) viewLists.get(position)
					.findViewById(R.id.imageV_viewPager_BottomRight);
			String imageUrl4 = ImageDownloader.Scheme.FILE.wrap(imageLocal.get(pos + 3).F_PATH);
			StuApplication.imageLoader.displayImage(imageUrl4, imageV_viewPager_BottomRight,
					StuApplication.options);
			
			
		}
		container.addView(viewLists.get(position));
		return viewLists.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-instantiate every page on
		// notifyDataSetChanged, so images are loaded again from the current records.
		return POSITION_NONE;
	}
}
