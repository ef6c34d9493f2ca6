package cn.cyrenia.vertify.activity;

import android.content.Intent;

/**
 * A page element with dynamic content: FreeAct hands it its lifecycle.
 */
public interface ISelfViewDyn extends ISelfView {
	/**
	 * It must end with a call to the load-end listener, or FreeAct's refresh indicator keeps
	 * spinning.
	 */
	void onRefresh();

	void onResume();

	void onPause();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void setLoadendListener(ILoadDataEndListener listener);

	boolean isCache();

	boolean isOnMethod();

	/** Builds the element's views (called from its constructor). */
	void init();
}
