/*
 * Shows the 在线支付 screen with one button, 查看订单, that opens the order's detail screen.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;

import cn.cyrenia.vertify.activity.PlainScreen;
import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 预约订单支付 (orderId, serviceId; isFree "1" for a free booking); 查看订单 opens the order. */
public class LiveServiceOnlinePayment extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The detail screen gets this screen's own orderId and serviceId extras unchanged, so
		// whatever the opener passed, or null, travels on.
		PlainScreen.addButton(this, showPlain("在线支付"), "查看订单", new Intent(this, LivaeServiceOrderDetail.class).putExtra("orderId", getIntent().getStringExtra("orderId"))
				.putExtra("serviceId", getIntent().getStringExtra("serviceId")));
	}
}
