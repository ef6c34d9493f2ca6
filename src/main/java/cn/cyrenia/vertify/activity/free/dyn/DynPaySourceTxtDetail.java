package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 付费文章: a paid text ("sourceId"). */
public class DynPaySourceTxtDetail extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "文章详情", "sourceId: " + getIntent().getStringExtra("sourceId"));
	}
}
