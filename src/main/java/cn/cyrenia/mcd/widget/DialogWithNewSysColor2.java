package cn.cyrenia.mcd.widget;

import android.content.Context;

/**
 * The same message dialog as DialogWithNewSysColor, used by the shop menu.
 */
public class DialogWithNewSysColor2 extends DialogWithNewSysColor {

	/**
	 * Adds nothing; the parent builder does all the work, theme included.
	 */
	public static class Builder extends DialogWithNewSysColor.Builder {
		public Builder(Context context, int theme) {
			super(context, theme);
		}
	}
}
