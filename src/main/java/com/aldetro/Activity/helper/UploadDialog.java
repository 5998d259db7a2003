/*
 * Builds an upload-choice dialog with a positive and a negative button. The caller sets each
 * button's text and click listener on the Builder, then calls create(). create() inflates the
 * layout, attaches it to a new dialog themed with R.style.Dialog, and hands each button view to
 * CustomDialog.setButton with its matching DialogInterface constant. The result is returned typed
 * as AboutDialog, the superclass.
 */
package com.aldetro.Activity.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.aldetro.Activity.R;

/**
 * 上传方式对话框：两个按钮，"提交到云平台"（negative）和"提交到教师"（positive）。
 */
public class UploadDialog extends AboutDialog {

	public UploadDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Fields that are never set stay null and are still passed to CustomDialog.setButton, so
	 * create() can run with either button unset.
	 */
	public static class Builder {
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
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

		public AboutDialog create() {
			UploadDialog dialog = new UploadDialog(context, R.style.Dialog);
			// The layout is inflated with no parent, so its size is given explicitly by
			// addContentView below: full width, with the height wrapping the content.
			View layout = LayoutInflater.from(context).inflate(R.layout.uploaddialog_normal_layout, null);
			dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			// Each view id is paired with its own text, listener and button constant; swapping one
			// id without the other would tie a listener to the wrong button.
			CustomDialog.setButton(dialog, (TextView) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			CustomDialog.setButton(dialog, (TextView) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}
	}
}
