/*
 * Shows the order's review as a plain page titled 查看评价, with the extras it was opened with.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 酒店订单的评价 (orderId). */
public class HotelCheckSingleComm extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("查看评价");
	}
}
