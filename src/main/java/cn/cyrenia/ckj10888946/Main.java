package cn.cyrenia.ckj10888946;

import android.app.Activity;
import android.os.Bundle;

/**
 * The opened app's home screen.
 */
public class Main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HQCHApplication.mainActivity = this;
	}
}
