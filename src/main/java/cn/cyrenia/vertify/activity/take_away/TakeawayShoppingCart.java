/*
 * Opens the plain takeaway screen titled 购物车, passing an empty string as its other text.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;

/**
 * 外卖购物车.
 */
public class TakeawayShoppingCart extends TakeawayPlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp("购物车", "");
	}
}
