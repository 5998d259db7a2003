/*
 * Builds a themed message dialog. The Builder collects a title, a message and two button texts
 * with listeners, and create inflates the layout, fills it and hands each button to the static
 * setButton, which AboutDialog also uses. Unlike AboutDialog's builder, every create call makes a
 * new dialog, and the builder keeps only the latest one for close.
 */
package com.aldetro.Activity.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.aldetro.Activity.R;

/**
 * 自定义提示对话框：标题、内容和最多两个按钮，未设置文字的按钮不显示。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * The most recent dialog from create; null before the first call.
		 */
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			setButton(dialog, (TextView) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (TextView) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			// Remembered so that close dismisses this dialog; dialogs from earlier create calls
			// are no longer reachable from the builder.
			this.dialog = dialog;
			return dialog;
		}

		/**
		 * 关闭 create() 创建的对话框
		 */
		public void close() {
			// create must have run first.
			dialog.dismiss();
		}
	}

	/**
	 * 有文字的按钮显示并把点击交给监听（监听自己关闭对话框），没有文字的按钮隐藏
	 */
	static void setButton(final Dialog dialog, TextView button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		// A null text sets the button to GONE, so the layout reserves no space for it; an empty
		// string still shows an empty button.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passing which lets one listener shared by both buttons tell which was pressed.
				listener.onClick(dialog, which);
			}
		});
	}
}
