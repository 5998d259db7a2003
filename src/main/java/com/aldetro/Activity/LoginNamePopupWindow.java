/*
 * Shows a drop-down list of saved login names under an anchor view and writes the chosen name,
 * plus any password stored under it in preferences, into the given fields. setLoginNamePopupWindow
 * must run first, since it builds the list, adapter and popup that every other method uses.
 * setPreText refills the list and opens the popup, and setPassword supplies the password field and
 * arrow image that row clicks and clears update. Clearing a row blanks that name's stored password
 * and rewrites the "users" preference from the names left.
 */
package com.aldetro.Activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elberio.tool.utils.Util;
import com.aldetro.base.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoginNamePopupWindow {
	private View view;
	private PopupWindow pWindow;
	private List<String> list;
	private EditText name_et;
	private EditText password_et;
	private ImageView iv_down;
	private MyLoginNamePopupWindowAdapter adapter;
	private boolean isShowClear = false;

	public void setLoginNamePopupWindow(Activity context, View view,
			EditText edittext) {
		View windowView = LayoutInflater.from(context).inflate(
				R.layout.layout_login_name_email, null);
		ListView lv = (ListView) windowView
				.findViewById(R.id.lv_login_name_window);
		// The popup's list lives in this field, and row clicks and clears read it by row position.
		list = new ArrayList<String>();
		adapter = new MyLoginNamePopupWindowAdapter(list, context);
		lv.setAdapter(adapter);
		this.view = view;
		this.name_et = edittext;
		pWindow = new PopupWindow(windowView);
		pWindow.setOutsideTouchable(true);
		pWindow.setFocusable(true);
		// A background drawable is set so the outside-touch dismissal set above can take effect.
		pWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setPreText(List<String> list) {
		// The list is refilled in place rather than replaced, so the same object stays in use.
		this.list.clear();
		this.list.addAll(list);
		adapter.notifyDataSetChanged();
		// The size is taken from the anchor only when the popup opens, so a refill while it is
		// showing keeps its old width.
		if (!pWindow.isShowing()) {

			pWindow.setWidth(view.getWidth());
			pWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			pWindow.showAsDropDown(view);
		}
	}

	public void setPassword(EditText pass, ImageView iv) {
		this.password_et = pass;
		iv_down = iv;
	}

	class MyLoginNamePopupWindowAdapter extends MyBaseAdapter<String> {

		public MyLoginNamePopupWindowAdapter(List<String> list, Activity context) {
			super(list, context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.layout_login_name_email_text, null);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_login_name_email);
				viewHolder.iv_clear = (ImageView) convertView.findViewById(R.id.iv_down_clear);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(mList.get(position));
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					name_et.setText(list.get(position));
					name_et.setSelection(list.get(position).length());
					// The password is only filled once setPassword has supplied a field, and the
					// preference key is the chosen name, with "" as the default.
					if (null != password_et) {
						String temp = Util.getstrPrefarence(mContext,
								list.get(position), "");
						password_et.setText(temp);
						password_et.setSelection(temp.length());
					}
					dismissWindow();
				}
			});
			viewHolder.iv_clear.setVisibility(isShowClear ? View.VISIBLE : View.GONE);
			viewHolder.iv_clear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// forget the stored password and rewrite the saved user list
					Util.saveStrPreference(mContext, list.get(position), "");
					list.remove(position);
					notifyDataSetChanged();
					// Each remaining name is prefixed with a comma, so ["a","b"] is saved as
					// ",a,b" and an empty list as "".
					String temp_names = "";
					for (int m = 0; m < list.size(); m++) {
						temp_names += "," + list.get(m);
					}
					Util.saveStrPreference(mContext, "users", temp_names);
					// Removing the last name closes the popup and hides the arrow image, which
					// relies on setPassword having been called.
					if (list.size() == 0) {
						dismissWindow();
						iv_down.setVisibility(View.GONE);
					}

				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			ImageView iv_clear;
		}

	}
	public void isShowClear(boolean isshow) {
		this.isShowClear = isshow;
		// Clear mode also switches the popup's focusability along with it.
		pWindow.setFocusable(isshow);
	}

	public boolean isShowing() {
		return pWindow.isShowing();
	}

	public void dismissWindow() {
		pWindow.dismiss();
	}
}
