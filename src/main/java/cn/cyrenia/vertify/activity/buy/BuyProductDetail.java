package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;

/** 商品详情: the product of the id extra. */
public class BuyProductDetail extends BuyBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		((TextView) findViewById(R.id.info_plain_page_title)).setText("商品详情");
		((TextView) findViewById(R.id.info_plain_page_text)).setText("id: " + getIntent().getStringExtra("id"));
	}
}
