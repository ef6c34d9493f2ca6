package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;

/**
 * 商品详情：the product (productId) of a shop (shopId).
 */
public class TakeAwayProductDetail extends TakeawayPlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only productId is shown. shopId is not read here.
		setUp("商品详情", "商品：" + getIntent().getStringExtra("productId"));
	}
}
