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

	public void initToast(int resId, int length) {
		Toast.makeText(this, resId, length).show();
	}

	public void initToast(String text, int length) {
		Toast.makeText(this, text, length).show();
	}
}
