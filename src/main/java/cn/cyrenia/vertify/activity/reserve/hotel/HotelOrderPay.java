/*
 * Shows the payment page titled 订单支付 with its extras, and adds a 查看订单 button that opens
 * HotelOrderDetail with this screen's orderId extra.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.content.Intent;
import android.os.Bundle;

import cn.cyrenia.vertify.activity.PlainScreen;
import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 酒店订单支付 (orderId, payType); 查看订单 opens the order. */
public class HotelOrderPay extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.addButton(this, showPlain("订单支付"), "查看订单", new Intent(this, HotelOrderDetail.class).putExtra("orderId", getIntent().getStringExtra("orderId")));
	}
}
