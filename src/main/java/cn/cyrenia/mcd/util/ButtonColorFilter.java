package cn.cyrenia.mcd.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens a button (its background, or the whole view when it has none) while it is pressed or
 * focused, and restores it afterwards. Clicks still reach the view's own listener.
 */
public class ButtonColorFilter {

	/**
	 * This multiplies each color channel by 0xBB/0xFF, about 73%; for example white 0xFF becomes
	 * 0xBB.
	 */
	private static final int PRESSED_FILTER = 0xFFBBBBBB;

	public static void setButtonFocusChanged(View view) {
		if (view == null) {
			return;
		}
		// This replaces any touch or focus listener the view already had.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_DOWN) {
					setPressedLook(v, true);
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					setPressedLook(v, false);
				}
				// Returning false leaves the event to the view, so clicks and its own pressed
				// state still work.
				return false;
			}
		});
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus restores the normal look.
				setPressedLook(v, hasFocus);
			}
		});
	}

	private static void setPressedLook(View v, boolean pressed) {
		Drawable background = v.getBackground();
		if (background != null) {
			if (pressed) {
				background.setColorFilter(PRESSED_FILTER, PorterDuff.Mode.MULTIPLY);
			} else {
				background.clearColorFilter();
			}
			v.invalidate();
		} else {
			// A view without a background is dimmed through alpha instead.
			v.setAlpha(pressed ? 0.6f : 1f);
		}
	}
}
