/*
 * Builds a two-button confirm dialog. The Builder stores the title, the message, and each button's
 * text and listener. create() puts the layout into a new dialog, hides an empty title and hands
 * each button to bindButton. A button whose text was never set is hidden, so skipping
 * setNegativeButton gives a one-button dialog. show() is create() followed by showing the dialog.
 * Values set after create() do not reach the dialog already built.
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
 * A confirm dialog: a title, a message and two buttons. A button runs its listener, then closes
 * the dialog.
 */
public class DialogTwoBtn extends Dialog {

	public DialogTwoBtn(Context context) {
		super(context);
	}

	public static class Builder {

		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int titleResId) {
			// getText keeps any styling in the resource text, unlike the String overload, which
			// stores plain text.
			this.title = context.getText(titleResId);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
			// Both int overloads turn the id into a string now and delegate, so the last
			// setPositiveButton call wins whichever form it used.
			return setPositiveButton(context.getString(textResId), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(textResId), listener);
		}

		public DialogTwoBtn create() {
			final DialogTwoBtn dialog = new DialogTwoBtn(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.widget_dialogtwobtn);
			TextView titleText = (TextView) dialog.findViewById(R.id.widget_dialogtwobtn_title);
			titleText.setText(title);
			titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
			((TextView) dialog.findViewById(R.id.widget_dialogtwobtn_message)).setText(message);
			// Each button passes its own DialogInterface constant as which, so one listener shared
			// by both buttons can tell them apart.
			bindButton(dialog, R.id.widget_dialogtwobtn_positive, positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, R.id.widget_dialogtwobtn_negative, negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		public DialogTwoBtn show() {
			DialogTwoBtn dialog = create();
			dialog.show();
			return dialog;
		}

		private void bindButton(final DialogTwoBtn dialog, int id, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			// Null text means the button was never set up, so it is hidden and gets no click
			// handler. An empty string is not null, so it still shows as a blank button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is optional and runs first. The dialog is dismissed after it
					// either way.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
		}
	}
}
