/*
 * Shows the plain 搜索地址 screen for an address search; this class adds no controls, list or request
 * of its own.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 搜索服务地址 (provinceName, cityName, keyword). */
public class LiveserviceSearchAddressList extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("搜索地址");
	}
}
