/*
 * Shows the plain 状态跟踪 screen; this class adds nothing to it beyond the title.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 预约订单的状态跟踪 (orderId). */
public class LiveserviceStateTracking extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("状态跟踪");
	}
}
