package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;

/**
 * 退单进度：the refund of an order (shopId, orderId).
 */
public class TakeawayRefundSchedule extends TakeawayPlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "orderId" extra shows as "订单：null", since Java string concatenation prints
		// null that way.
		setUp("退单进度", "订单：" + getIntent().getStringExtra("orderId"));
	}
}
