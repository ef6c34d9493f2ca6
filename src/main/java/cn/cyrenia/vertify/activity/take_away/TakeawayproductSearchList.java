/*
 * Opens the plain takeaway screen titled 搜索, passing an empty string as its other text.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;

/**
 * 搜索外卖商家和商品.
 */
public class TakeawayproductSearchList extends TakeawayPlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp("搜索", "");
	}
}
