/*
 * "About" dialog built through the nested Builder. Setters store strings and return the builder
 * for chaining. create inflates the about layout, fills its text views and wires the single
 * negative button through CustomDialog.setButton. Because the built dialog is kept, setter calls
 * made after the first create don't change what it shows.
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
 * "关于"对话框：标题、版本号、软件名称、网址、版本说明和一个按钮。
 */
public class AboutDialog extends Dialog {

	public AboutDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects the texts and the button listener; nothing is inflated until create.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String version_number;
		private String message_name;
		private String web;
		private String versions_explain;
		private String negativeButtonText;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Holds the dialog from the first create call.
		 */
		private AboutDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setVersion_number(String version_number) {
			this.version_number = version_number;
			return this;
		}

		public Builder setMessage_name(String message_name) {
			this.message_name = message_name;
			return this;
		}

		public Builder setWeb(String web) {
			this.web = web;
			return this;
		}

		public Builder setVersions_explain(String versions_explain) {
			this.versions_explain = versions_explain;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 第一次调用时创建对话框，之后返回同一个
		 */
		public AboutDialog create() {
			if (dialog != null) {
				return dialog;
			}
			// Uses the same R.style.Dialog theme as CustomDialog.
			dialog = new AboutDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.aboutdialog_normal_layout, null);
			dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.textV_version_number)).setText(version_number);
			((TextView) layout.findViewById(R.id.textV_message_name)).setText(message_name);
			((TextView) layout.findViewById(R.id.textV_web)).setText(web);
			((TextView) layout.findViewById(R.id.textV_versions_explain)).setText(versions_explain);
			// A null button text hides the button. Clicks go to the listener with BUTTON_NEGATIVE,
			// and the listener must dismiss the dialog itself.
			CustomDialog.setButton(dialog, (TextView) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}
	}
}
