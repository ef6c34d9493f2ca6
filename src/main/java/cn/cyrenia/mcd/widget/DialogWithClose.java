/*
 * Wraps AlertDialog.Builder: each setter forwards straight to it and create() returns the platform
 * dialog. Title and button text are resource ids. The platform closes the dialog after the
 * button's listener runs.
 */
package cn.cyrenia.mcd.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with a title and one button that closes it.
 */
public class DialogWithClose {

	public static class Builder {
		private final AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public Builder setTitle(int title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Dialog create() {
			return builder.create();
		}
	}
}
