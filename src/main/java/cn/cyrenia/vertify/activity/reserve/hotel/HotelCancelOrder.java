package cn.cyrenia.vertify.activity.reserve.hotel;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 取消酒店订单: the order's summary (hotelName, roomType, time, orderNum, refundPrice, ...). */
public class HotelCancelOrder extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the title is set here; showPlain shows the summary from the opening extras.
		showPlain("取消订单");
	}
}
