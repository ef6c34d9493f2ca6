package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * An adapter whose rows are grouped under headers that a PinnedHeaderListView pins at its top.
 */
public abstract class PinAdapter extends BaseAdapter {

	/** 0: no pinned header; 1: header shown in full; 2: header pushed up by the next group's. */
	public abstract int getPinnedHeaderState(int position);

	/** Binds the pinned header to the group of the row at position. */
	public abstract void configurePinnedHeader(View headerView, int position);
}
