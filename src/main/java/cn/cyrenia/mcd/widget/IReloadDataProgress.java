package cn.cyrenia.mcd.widget;

/**
 * What a LoadDataProgress runs when its error message is tapped.
 */
public interface IReloadDataProgress {

	/**
	 * Runs on the panel's click, only while it shows an error.
	 */
	void reloadData();
}
