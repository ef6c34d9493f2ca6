package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.view.View;

/**
 * Joins a ScrollableLayout to the scrolling view of the page it shows.
 */
public class ScrollableHelper {

	/** A page that has a scrolling view (a list) inside a ScrollableLayout. */
	public interface ScrollableContainer {
		/**
		 * The page's scrolling view, such as its list.
		 */
		View getScrollableView();
	}
}
