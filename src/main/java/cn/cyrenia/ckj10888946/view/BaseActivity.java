package cn.cyrenia.ckj10888946.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.cyrenia.mcd.widget.LoadDataProgress;

/**
 * Base of the previewer's own screens.
 */
public class BaseActivity extends Activity {

	/** The activity itself, usable from field initializers. */
	protected Context context = this;
	protected LoadDataProgress load;
	private static BaseActivity current;

	/** The screen in front, or null. */
	public static BaseActivity getCurrent() {
		return current;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A screen becomes current on resume.
		current = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A screen clears current only while it still holds it. A screen that pauses after the
		// next one resumed therefore leaves the newer one in place.
		if (current == this) {
			current = null;
		}
	}

	public void initToast(int resId, int length) {
		Toast.makeText(this, resId, length).show();
	}

	public void initToast(String text, int length) {
		Toast.makeText(this, text, length).show();
	}
}
