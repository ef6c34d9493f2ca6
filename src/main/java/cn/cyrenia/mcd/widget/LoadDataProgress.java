package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;

/**
 * The panel that covers a screen while its data loads (a spinner and a message), or shows a load
 * error that runs the IReloadDataProgress when tapped. It takes all touches while shown.
 */
public class LoadDataProgress extends LinearLayout implements View.OnClickListener {

	private ProgressBar progressBar;
	private TextView messageText;
	private IReloadDataProgress reloadRef;
	private boolean error;

	public LoadDataProgress(Context context) {
		this(context, null);
	}

	public LoadDataProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Clickable, so the panel takes every touch and the screen below gets none while it shows.
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.widget_loaddata, this, true);
		progressBar = (ProgressBar) findViewById(R.id.widget_loaddata_progress);
		messageText = (TextView) findViewById(R.id.widget_loaddata_text);
		setBackgroundColor(Color.WHITE);
		// The click handler reloads only in the error state; during loading, taps are simply
		// swallowed.
		setOnClickListener(this);
	}

	/** Loading, with the message and the spinner on an opaque white panel. */
	public void show(int msgResId) {
		// "255" is a fully opaque background.
		show(msgResId, true, true, "255");
	}

	/**
	 * Loading.
	 *
	 * @param msgResId the message
	 * @param showMsg whether the message shows
	 * @param showProgress whether the spinner shows
	 * @param alpha the panel's white background opacity, "0" to "255"
	 */
	public void show(int msgResId, boolean showMsg, boolean showProgress, String alpha) {
		error = false;
		update(msgResId, showMsg, showProgress, alpha);
	}

	/** A load error (same arguments as show); a tap on the panel runs the reload reference. */
	public void showError(int msgResId, boolean showMsg, boolean showProgress, String alpha) {
		error = true;
		update(msgResId, showMsg, showProgress, alpha);
	}

	public void hidden() {
		// Clears the error state along with hiding.
		error = false;
		setVisibility(View.GONE);
	}

	public void setInterfaceRef(IReloadDataProgress ref) {
		reloadRef = ref;
	}

	@Override
	public void onClick(View v) {
		if (error && reloadRef != null) {
			reloadRef.reloadData();
		}
	}

	private void update(int msgResId, boolean showMsg, boolean showProgress, String alpha) {
		// msgResId must be a valid string resource even when showMsg is false, since the text is
		// always set.
		messageText.setText(msgResId);
		messageText.setVisibility(showMsg ? View.VISIBLE : View.GONE);
		progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		int a = 255;
		try {
			// " 128 " gives 128, "300" is clamped to 255 and "-5" to 0. Null or non-numeric text
			// throws, which keeps 255.
			a = Math.max(0, Math.min(255, Integer.parseInt(alpha.trim())));
		} catch (Exception e) {
			// keeps the panel opaque
		}
		setBackgroundColor(Color.argb(a, 255, 255, 255));
		setVisibility(View.VISIBLE);
	}
}
