package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.cyrenia.ckj10888946.R;

/**
 * A dialog asking for the code shown in a picture (tapping the picture asks for a new one). OK
 * hands the typed code to its listener and leaves the dialog open; cancel closes it.
 */
public class DialogWithPicValidate extends Dialog {

	private EditText codeEdit;
	private RemoteImageView codeImage;

	/**
	 * Private: only the Builder creates this dialog.
	 */
	private DialogWithPicValidate(Context context) {
		super(context);
		// Content is set here, so the fields below and the Builder's findViewById calls find their
		// views.
		setContentView(R.layout.dialog_picvalidate);
		codeEdit = (EditText) findViewById(R.id.dialog_picvalidate_et);
		codeImage = (RemoteImageView) findViewById(R.id.dialog_picvalidate_img);
	}

	/** The typed code. */
	public Editable getText() {
		// Returns the field's live Editable, which changes as the user types.
		return codeEdit.getText();
	}

	/** Shows the picture at url; onClick runs when it is tapped. */
	public void setImageUrlSetting(String url, View.OnClickListener onClick) {
		codeImage.setImageUrl(url);
		codeImage.setOnClickListener(onClick);
	}

	public static class Builder {
		private final Context context;
		/**
		 * String resource ids, 0 until set. Both buttons must be set before create, because
		 * setText with id 0 finds no resource.
		 */
		private int positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			positiveText = textId;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			negativeText = textId;
			negativeListener = listener;
			return this;
		}

		public DialogWithPicValidate create() {
			final DialogWithPicValidate dialog = new DialogWithPicValidate(context);
			Button ok = (Button) dialog.findViewById(R.id.dialog_picvalidate_btn_ok);
			Button cancel = (Button) dialog.findViewById(R.id.dialog_picvalidate_btn_cancel);
			ok.setText(positiveText);
			cancel.setText(negativeText);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
