package cn.cyrenia.vertify.activity;

/**
 * An element of a FreeAct page, built by FreeViewFactory.
 */
public interface ISelfView {
	/** Loads the element's data. */
	void initData();
}
