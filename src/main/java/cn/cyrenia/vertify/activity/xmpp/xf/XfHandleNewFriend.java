package cn.cyrenia.vertify.activity.xmpp.xf;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * A friend request, in plain form: who asks ("fromJid") and the note ("msg").
 */
public class XfHandleNewFriend extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String msg = getIntent().getStringExtra("msg");
		String from = getIntent().getStringExtra("fromJid");
		// With no note, or an empty one, only the JID is shown. Otherwise the note goes on its own
		// line below the JID.
		PlainScreen.setUp(this, "新的好友请求", msg == null || msg.length() == 0 ? from : from + "\n" + msg);
	}
}
