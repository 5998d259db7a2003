package com.aldetro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.aldetro.Activity.R;

import java.util.WeakHashMap;

/**
 * 加载中对话框，同一个 Context 返回同一个实例
 */
public class MyProgressDialog extends Dialog {

	private static final WeakHashMap<Context, MyProgressDialog> dialogs = new WeakHashMap<Context, MyProgressDialog>();
	private Context context;

	private MyProgressDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		setContentView(R.layout.dialog_progress);
		setCanceledOnTouchOutside(false);
	}

	public static synchronized MyProgressDialog newInstance(Context context) {
		MyProgressDialog dialog = dialogs.get(context);
		if (dialog == null) {
			dialog = new MyProgressDialog(context);
			dialogs.put(context, dialog);
		}
		return dialog;
	}

	@Override
	public void show() {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		super.show();
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable == null) {
				drawable = imageView.getBackground();
			}
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
		}
	}

	public void showProgressDialog() {
		if (!isShowing()) {
			show();
		}
	}

	public void dismissProgressDialog() {
		if (isShowing()) {
			try {
				dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
