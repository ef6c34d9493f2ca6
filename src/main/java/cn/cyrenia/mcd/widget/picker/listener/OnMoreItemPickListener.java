package cn.cyrenia.mcd.widget.picker.listener;

/** Told of the chosen indexes of a picker's columns (third is null for a two-column picker). */
public interface OnMoreItemPickListener {

	/**
	 * The values are boxed Integer column indexes, not the displayed strings.
	 */
	void onItemPicked(Object first, Object second, Object third);
}
