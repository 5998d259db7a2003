/*
 * Focusable popup that runs in one of two modes. By default, showWindow(View) loads the saved app
 * list from ACache through JsonParse into apps and shows it in a grid. From there the user can
 * switch to an add form, toggle delete mode, add an entry, remove one by tapping, or open an
 * entry's URL. Every add or removal rewrites the whole list as JSON. In mode 1, showWindow(View,
 * int, String) hides the list and name field and edits one URL saved under the given key. The grid
 * adapter reads the shared isDelete flag to decide whether rows show a delete mark.
 */
package com.aldetro.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.aldetro.base.adapter.MyBaseAdapter;
import com.aldetro.bean.AppBean;
import com.alibaba.fastjson.JSON;
import com.elberio.tool.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 首页应用窗口。
 * 默认模式：显示本地保存的应用（ACache "local_app_key"），可添加、删除、打开；
 * 模式 1：只编辑一个网址，保存到 ACache 的指定 key。
 */
public class HomeAddAppsWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String LOCAL_APP_KEY = "local_app_key";
	/** 应用图标 0-5 */
	private static final int[] ICONS = { R.drawable.course_101, R.drawable.course_102, R.drawable.course_103,
			R.drawable.course_104, R.drawable.course_105, R.drawable.course_106 };

	private Activity activity;
	/**
	 * Only 1 changes behaviour; any other value acts as the default list mode.
	 */
	private int mode;
	/**
	 * Set only by the three-argument showWindow, which mode 1 should use so that submit has a key
	 * to save under.
	 */
	private String cacheKey;
	private PopupWindow popupWindow;

	private View ll_home_add_app_all, ll_home_add_app_view;
	private ImageView iv_home_add_app_btn, iv_home_add_app_del, iv_home_add_app_icon;
	private GridView gv_home_add_apps_show;
	private EditText et_home_add_app_name, et_home_add_app_url;

	private List<AppBean> apps = new ArrayList<AppBean>();
	private AppsAdapter adapter;
	/** 删除状态 */
	private boolean isDelete = false;
	/** 添加界面选中的图标 */
	private int icon = 0;

	public HomeAddAppsWindow(Activity activity) {
		this(activity, 0);
	}

	public HomeAddAppsWindow(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		View view = LayoutInflater.from(activity).inflate(R.layout.window_home_add_apps, null);
		ll_home_add_app_all = view.findViewById(R.id.ll_home_add_app_all);
		ll_home_add_app_view = view.findViewById(R.id.ll_home_add_app_view);
		iv_home_add_app_btn = (ImageView) view.findViewById(R.id.iv_home_add_app_btn);
		iv_home_add_app_del = (ImageView) view.findViewById(R.id.iv_home_add_app_del);
		iv_home_add_app_icon = (ImageView) view.findViewById(R.id.iv_home_add_app_icon);
		gv_home_add_apps_show = (GridView) view.findViewById(R.id.gv_home_add_apps_show);
		et_home_add_app_name = (EditText) view.findViewById(R.id.et_home_add_app_name);
		et_home_add_app_url = (EditText) view.findViewById(R.id.et_home_add_app_url);
		iv_home_add_app_btn.setOnClickListener(this);
		iv_home_add_app_del.setOnClickListener(this);
		view.findViewById(R.id.btn_home_add_apps_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_home_add_apps_submit).setOnClickListener(this);

		// Focusable so the text fields can take input. The transparent background together with
		// setOutsideTouchable lets a tap outside close the window.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		// The window resizes when the soft keyboard opens, so the fields and buttons stay
		// reachable.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/** 显示应用列表 */
	public void showWindow(View anchor) {
		// The list is cleared and reloaded on every show, so the grid always reflects what is
		// saved. Nothing saved, or unreadable JSON, gives null from JsonParse and leaves the list
		// empty.
		apps.clear();
		List<AppBean> list = JsonParse.parseArrayJson(ACache.get(activity).getAsString(LOCAL_APP_KEY), AppBean.class);
		if (list != null) {
			apps.addAll(list);
		}
		// The adapter must exist before showAllView runs, because that method notifies it.
		adapter = new AppsAdapter(apps);
		gv_home_add_apps_show.setAdapter(adapter);
		gv_home_add_apps_show.setOnItemClickListener(this);
		showAllView();
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/** 模式 1：编辑一个网址，保存到 cacheKey */
	public void showWindow(View anchor, int iconRes, String cacheKey) {
		this.cacheKey = cacheKey;
		// This overload never creates the adapter. The add and delete buttons, whose paths touch
		// the adapter, are hidden here.
		iv_home_add_app_btn.setVisibility(View.GONE);
		iv_home_add_app_del.setVisibility(View.GONE);
		ll_home_add_app_all.setVisibility(View.GONE);
		ll_home_add_app_view.setVisibility(View.VISIBLE);
		et_home_add_app_name.setVisibility(View.GONE);
		iv_home_add_app_icon.setImageResource(iconRes);
		// Shows the value saved under the key, or an empty field when none is saved yet.
		et_home_add_app_url.setText(ACache.get(activity).getAsString(cacheKey));
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/** 应用列表界面 */
	private void showAllView() {
		// Returning to the list always leaves delete mode, so the delete button icon and the row
		// marks start from the off state.
		isDelete = false;
		ll_home_add_app_all.setVisibility(View.VISIBLE);
		ll_home_add_app_view.setVisibility(View.GONE);
		iv_home_add_app_del.setVisibility(View.VISIBLE);
		iv_home_add_app_btn.setImageResource(R.drawable.icon_home_apps_add);
		iv_home_add_app_del.setImageResource(R.drawable.icon_home_apps_del);
		adapter.notifyDataSetChanged();
	}

	/** 添加应用界面 */
	private void showAddView() {
		isDelete = false;
		// nextInt(6) picks an index from 0 to 5, for example 2, which both sets the preview and is
		// saved with the new app.
		icon = new Random().nextInt(ICONS.length);
		et_home_add_app_name.setText("");
		et_home_add_app_url.setText("");
		iv_home_add_app_icon.setImageResource(ICONS[icon]);
		ll_home_add_app_all.setVisibility(View.GONE);
		ll_home_add_app_view.setVisibility(View.VISIBLE);
		iv_home_add_app_del.setVisibility(View.GONE);
		iv_home_add_app_btn.setImageResource(R.drawable.icon_home_apps_all);
	}

	private void saveApps() {
		ACache.get(activity).put(LOCAL_APP_KEY, JSON.toJSONString(apps));
	}

	/** 教师发来的序号可能超出 0-5，超出时用第一个图标 */
	private static int iconIndex(String icon) {
		// Expects a numeric string and only guards the range: "3" gives 3, while "7" or "-1" gives
		// 0.
		int i = Integer.parseInt(icon);
		return i >= 0 && i < ICONS.length ? i : 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_add_app_btn:
			// The button toggles by which panel is visible: with the form showing it goes back to
			// the list, otherwise it opens the form.
			if (ll_home_add_app_view.getVisibility() == View.VISIBLE) {
				showAllView();
			} else {
				showAddView();
			}
			break;
		case R.id.iv_home_add_app_del:
			// The grid is redrawn so that every row shows or hides its delete mark to match the
			// new flag.
			isDelete = !isDelete;
			iv_home_add_app_del.setImageResource(isDelete ? R.drawable.icon_home_apps_save
					: R.drawable.icon_home_apps_del);
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_home_add_apps_cancel:
			// In mode 1, cancel closes the window without saving. In list mode it only returns
			// from the form to the list, discarding the typed values.
			if (mode == 1) {
				popupWindow.dismiss();
			} else {
				showAllView();
			}
			break;
		case R.id.btn_home_add_apps_submit:
			// Read first because both modes save it. Only surrounding spaces are removed, and an
			// empty value is saved as is.
			String url = et_home_add_app_url.getText().toString().trim();
			if (mode == 1) {
				ACache.get(activity).put(cacheKey, url);
				T.showShort(activity, "保存成功");
				popupWindow.dismiss();
				// Leaves the switch so mode 1 never reaches the path that adds an app.
				break;
			}
			String name = et_home_add_app_name.getText().toString().trim();
			AppBean appBean = new AppBean();
			appBean.setName(name);
			appBean.setUrl(url);
			// Saves the index chosen in showAddView as a string, for example 4 becomes "4", which
			// iconIndex later parses.
			appBean.setIcon(icon + "");
			apps.add(appBean);
			// Persists the whole list right away, before switching back, so the new app survives a
			// restart.
			saveApps();
			showAllView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In delete mode a tap removes that row and saves at once. With three apps, tapping
		// position 1 moves the former position 2 up to 1.
		if (isDelete) {
			apps.remove(position);
			saveApps();
			adapter.notifyDataSetChanged();
		} else {
			// The window is closed before the address is opened, so it does not stay over the next
			// screen.
			popupWindow.dismiss();
			Util.startUrl(activity, apps.get(position).getUrl());
		}
	}

	/**
	 * A non-static inner class, so it can reach activity and the current isDelete flag on every
	 * redraw.
	 */
	private class AppsAdapter extends MyBaseAdapter<AppBean> {

		AppsAdapter(List<AppBean> list) {
			super(list, activity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_add_apps_item, parent, false);
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_home_add_apps_item_icon);
				holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_home_add_apps_item_del);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_home_add_apps_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AppBean appBean = mList.get(position);
			// Goes through iconIndex so that an index outside 0 to 5 in saved JSON still maps to a
			// real image.
			holder.iv_icon.setImageResource(ICONS[iconIndex(appBean.getIcon())]);
			holder.tv_name.setText(appBean.getName());
			holder.iv_del.setVisibility(isDelete ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView iv_icon, iv_del;
		TextView tv_name;
	}
}
