/*
 * Shows the review form as a plain page titled 发表评价, displaying the extras it was opened with.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 评价酒店订单 (orderId). */
public class HotelCommDetail extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("发表评价");
	}
}
