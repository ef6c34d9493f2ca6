package cn.cyrenia.vertify.activity.xmpp;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/**
 * The chat with a merchant's customer service (SERVER_INFO_PARAM), opened from REQUEST_FROM_PARAM.
 * Plain form: it shows whom the chat is with.
 */
public class XChatAct extends ReservePlainAct {

	public static final String REQUEST_FROM_PARAM = "requestFrom";
	public static final String SERVER_INFO_PARAM = "serverInfo";
	/** opened from a module page */
	public static final int REQUEST_FORM_PAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("客服");
		ServerInfoVo server = (ServerInfoVo) getIntent().getSerializableExtra(SERVER_INFO_PARAM);
		if (server != null) {
			((TextView) findViewById(R.id.reserve_plain_text)).setText(server.getServiceName() + " (" + server.getServerJid() + ")");
		}
	}
}
