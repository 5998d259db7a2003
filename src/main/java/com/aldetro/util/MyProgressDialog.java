/*
 * Loading dialog cached per Context, so repeated newInstance calls for the same context share one
 * dialog. Showing it starts the spinner's frame animation. The show and dismiss helpers act only
 * when the current state differs, so they are safe to call repeatedly.
 */
package com.aldetro.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.aldetro.Activity.R;

import java.util.WeakHashMap;

/**
 * 加载中对话框，同一个 Context 返回同一个实例
 */
public class MyProgressDialog extends Dialog {

	/**
	 * Static, so one cache serves every caller; the keys are held as weak references.
	 */
	private static final WeakHashMap<Context, MyProgressDialog> dialogs = new WeakHashMap<Context, MyProgressDialog>();

	private MyProgressDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.dialog_progress);
		// The dialog cannot be closed by touching outside it.
		setCanceledOnTouchOutside(false);
	}

	public static MyProgressDialog newInstance(Context context) {
		MyProgressDialog dialog = dialogs.get(context);
		if (dialog == null) {
			dialog = new MyProgressDialog(context);
			dialogs.put(context, dialog);
		}
		return dialog;
	}

	@Override
	public void show() {
		// The animation starts only after the window is shown. The cast requires the image's
		// drawable to be an AnimationDrawable.
		super.show();
		// 转动加载图标
		((AnimationDrawable) ((ImageView) findViewById(R.id.loadingImageView)).getDrawable()).start();
	}

	public void showProgressDialog() {
		// Skipping show while the dialog is already visible avoids restarting it.
		if (!isShowing()) {
			show();
		}
	}

	public void dismissProgressDialog() {
		if (isShowing()) {
			dismiss();
		}
	}
}
