package cn.cyrenia.mcd.widget.mzbanner;

/** Makes a holder for each banner page. */
public interface MZHolderCreator<VH extends MZViewHolder> {

	/**
	 * Gives the holder for one page.
	 */
	VH createViewHolder();
}
