package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The vertical layout of a shop page: the shop header above the page of products.
 */
public class ScrollableLayout extends LinearLayout {

	public ScrollableLayout(Context context) {
		super(context);
		// The layout is always vertical, even where XML attributes set another orientation,
		// because this runs after super reads them.
		setOrientation(VERTICAL);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
