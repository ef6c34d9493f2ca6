package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** A multi-line field inside a scrolling page: while touched, its own text scrolls, not the page. */
public class EditTextOnScrollView extends EditText {

	public EditTextOnScrollView(Context context) {
		super(context);
	}

	public EditTextOnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only when the text can scroll up or down; otherwise the page keeps the gesture.
		if (getParent() != null && (canScrollVertically(1) || canScrollVertically(-1))) {
			// Blocks the parent while the finger is down and releases it on UP or CANCEL, so the
			// next gesture can scroll the page again.
			getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
					&& event.getAction() != MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}
}
