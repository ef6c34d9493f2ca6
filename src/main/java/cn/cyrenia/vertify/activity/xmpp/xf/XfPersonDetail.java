/*
 * Shows a 详情 screen reading "jid: " plus the jid extra; a missing extra shows as "jid: null".
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 聊天对象详情: the member of the jid extra. */
public class XfPersonDetail extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "详情", "jid: " + getIntent().getStringExtra("jid"));
	}
}
