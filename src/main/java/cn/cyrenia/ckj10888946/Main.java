package cn.cyrenia.ckj10888946;

import android.app.Activity;
import android.os.Bundle;

import cn.cyrenia.mcd.vo.base.ClientBaseVo;

/**
 * The opened app's home screen.
 */
public class Main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HQCHApplication.mainActivity = this;
	}

	/** The opened app's start data: its share app ids. */
	public static ClientBaseVo clientBaseVo;
}
