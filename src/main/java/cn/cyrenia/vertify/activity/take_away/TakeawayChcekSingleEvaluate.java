package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;

/**
 * 查看评价：the review of an order (shopId, orderId).
 */
public class TakeawayChcekSingleEvaluate extends TakeawayPlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only orderId is shown. shopId is not read here.
		setUp("查看评价", "订单：" + getIntent().getStringExtra("orderId"));
	}
}
