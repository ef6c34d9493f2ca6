package cn.cyrenia.vertify.activity.xmpp.xf;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.vertify.activity.BaseAct;

/** 聊天对象详情: the member of the jid extra. */
public class XfPersonDetail extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		((TextView) findViewById(R.id.info_plain_page_title)).setText("详情");
		((TextView) findViewById(R.id.info_plain_page_text)).setText("jid: " + getIntent().getStringExtra("jid"));
	}
}
