/*
 * Builds a one-button text dialog. The Builder only stores the title, message, button text and
 * listener. create() then puts the layout into a new DialogShowTxt, fills the views and wires the
 * button. Set every value before create(), since later setter calls do not reach a dialog that is
 * already built.
 */
package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;

/**
 * A text to read: a title, a scrolling message and one button, which runs its listener and then
 * closes the dialog.
 */
public class DialogShowTxt extends Dialog {

	public DialogShowTxt(Context context) {
		super(context);
	}

	public static class Builder {

		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private DialogInterface.OnClickListener positiveListener;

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

		public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
			// The resource id is turned into text right away, so the builder keeps a string rather
			// than an id.
			this.positiveText = context.getString(textResId);
			this.positiveListener = listener;
			return this;
		}

		public DialogShowTxt create() {
			final DialogShowTxt dialog = new DialogShowTxt(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.widget_dialogshowtxt);
			TextView titleText = (TextView) dialog.findViewById(R.id.widget_dialogshowtxt_title);
			titleText.setText(title);
			// A null or zero-length title sets the title view to GONE, not just to empty text.
			titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
			((TextView) dialog.findViewById(R.id.widget_dialogshowtxt_message)).setText(message);
			Button button = (Button) dialog.findViewById(R.id.widget_dialogshowtxt_positive);
			button.setText(positiveText);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is optional. The dismiss after it always runs, so the listener
					// is called while the dialog is still showing.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
