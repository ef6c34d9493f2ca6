/*
 * Draws one extra header view over the top of the list and fills it for the group of the first
 * visible row; the view is measured and laid out here but never added as a child. onMeasure
 * records its size, onLayout places it at the top and calls configureHeaderView, and dispatchDraw
 * paints it after the rows whenever headerVisible is set. The adapter, unwrapped when the list has
 * header or footer rows, picks by getPinnedHeaderState whether it is hidden (0), fixed (1) or
 * pushed up by the next group (2). Within this class configureHeaderView runs only from onLayout,
 * so the owner has to call it while scrolling for the header to follow.
 */
package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that draws the header of the first visible row's group pinned at its top; the
 * PinAdapter tells the header's state and binds it.
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * Drawn by dispatchDraw but not a child of the list.
	 */
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		// Asks for a new measure so onMeasure records the new header's size.
		requestLayout();
	}

	private PinAdapter pinAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinAdapter ? (PinAdapter) adapter : null;
	}

	/** Shows, hides or pushes up the pinned header for the first visible row. */
	public void configureHeaderView(int position) {
		PinAdapter adapter = pinAdapter();
		if (headerView == null || adapter == null) {
			return;
		}
		switch (adapter.getPinnedHeaderState(position)) {
		case 0:
			headerVisible = false;
			break;
		case 1:
			adapter.configurePinnedHeader(headerView, position);
			// Lays the header out again only when its top has to move.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case 2:
			View first = getChildAt(0);
			// With a header 40 px high and a first row ending at 25, y is -15, so the header
			// slides up and only its lower 25 px show; a bottom of 50 leaves it at 0.
			int bottom = first == null ? headerHeight : first.getBottom();
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			adapter.configurePinnedHeader(headerView, position);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// Sized with the list's own measure specs.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			// Moved back to the top before configureHeaderView, which may shift it up again.
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Painted after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
