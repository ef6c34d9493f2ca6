package cn.cyrenia.vertify.activity;

/**
 * Told when a dynamic page element has finished loading.
 */
public interface ILoadDataEndListener {
	/**
	 * FreeAct ends its refresh on either call and ignores requestCode.
	 */
	void onLoadSuccess(int requestCode);

	void onLoadFail(int requestCode);
}
