package cn.cyrenia.vertify.activity.xmpp.xf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.vertify.activity.BaseAct;

/**
 * A friend request, in plain form: who asks ("fromJid") and the note ("msg").
 */
public class XfHandleNewFriend extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_plain_chat);
		((TextView) findViewById(R.id.t_topmenu_tv_title)).setText("新的好友请求");
		String msg = getIntent().getStringExtra("msg");
		String from = getIntent().getStringExtra("fromJid");
		((TextView) findViewById(R.id.x_plain_tv)).setText(msg == null || msg.length() == 0 ? from : from + "\n" + msg);
		findViewById(R.id.t_topmenu_btn_right).setVisibility(View.GONE);
		findViewById(R.id.t_topmenu_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
