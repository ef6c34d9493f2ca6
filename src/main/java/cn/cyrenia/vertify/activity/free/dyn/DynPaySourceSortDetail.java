/*
 * Screen that shows the "title" extra as its heading and the "sortId" extra as its text in the
 * plain layout; a missing sortId shows as "sortId: null".
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 付费阅读分类: a paid-content sort ("sortId") under its "title". */
public class DynPaySourceSortDetail extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, getIntent().getStringExtra("title"), "sortId: " + getIntent().getStringExtra("sortId"));
	}
}
