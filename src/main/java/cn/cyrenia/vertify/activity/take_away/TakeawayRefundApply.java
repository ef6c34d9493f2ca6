package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;

/**
 * 申请退单：asks a refund of an order (shopId, orderId, payType, orderStatus).
 */
public class TakeawayRefundApply extends TakeawayPlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the extras are shown, and a missing one appears as "null". shopId is not read.
		setUp("申请退单", "订单：" + getIntent().getStringExtra("orderId") + "  支付方式：" + getIntent().getStringExtra("payType") + "  订单状态：" + getIntent().getStringExtra("orderStatus"));
	}
}
