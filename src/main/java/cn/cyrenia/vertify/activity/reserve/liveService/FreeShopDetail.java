package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 服务详情 (serviceId). */
public class FreeShopDetail extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("服务详情");
	}
}
