package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.vertify.activity.BaseAct;

/** 新增收货地址 (isTakeaway extra). */
public class NewAddMyAddress extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		((TextView) findViewById(R.id.info_plain_page_title)).setText("新增地址");
		((TextView) findViewById(R.id.info_plain_page_text)).setText("isTakeaway: " + getIntent().getStringExtra("isTakeaway"));
	}
}
