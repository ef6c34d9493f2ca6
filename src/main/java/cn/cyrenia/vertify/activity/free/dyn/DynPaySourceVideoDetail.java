package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 付费视频: a paid video ("payReadContentId"). */
public class DynPaySourceVideoDetail extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "视频详情", "payReadContentId: " + getIntent().getStringExtra("payReadContentId"));
	}
}
