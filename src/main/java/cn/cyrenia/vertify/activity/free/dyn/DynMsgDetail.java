package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.vertify.activity.BaseAct;

/** 信息详情: the message in the bund extra's vo, shown by id. */
public class DynMsgDetail extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		((TextView) findViewById(R.id.info_plain_page_title)).setText("详情");
		((TextView) findViewById(R.id.info_plain_page_text)).setText("id: " + ((cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo) getIntent().getBundleExtra("bund").getSerializable("vo")).getId());
	}
}
