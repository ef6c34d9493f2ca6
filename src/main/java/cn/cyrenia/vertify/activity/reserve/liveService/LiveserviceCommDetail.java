/*
 * Shows the plain 评价 screen; this class adds no controls or server calls of its own.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 评价预约订单 (orderId). */
public class LiveserviceCommDetail extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("评价");
	}
}
