/*
 * Keeps a dialog's title, message and two buttons in its Builder, and builds a platform
 * AlertDialog from them only in create(). Because values are stored rather than forwarded, the
 * setters may run in any order, and a later call to the same setter replaces the earlier value.
 */
package cn.cyrenia.mcd.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with a title and two buttons, built through its Builder.
 */
public class DialogWithNewSysColor {

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		/** theme: the dialog's style number (1: the two buttons side by side). */
		public Builder(Context context, int theme) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Dialog create() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
			// A null or empty title is left off, so the alert is built without a title.
			if (title != null && title.length() > 0) {
				builder.setTitle(title);
			}
			// A button is added only when its text is non-null. A listener given together with
			// null text is dropped.
			if (positiveText != null) {
				builder.setPositiveButton(positiveText, positiveListener);
			}
			if (negativeText != null) {
				builder.setNegativeButton(negativeText, negativeListener);
			}
			return builder.create();
		}
	}
}
