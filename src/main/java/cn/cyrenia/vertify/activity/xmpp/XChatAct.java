package cn.cyrenia.vertify.activity.xmpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * The chat with a merchant, in plain form: the merchant's name and JID, and a button to its chat history.
 */
public class XChatAct extends XBaseAct implements View.OnClickListener {

	/** Extra: the merchant (ServerInfoVo). */
	public static final String SERVER_INFO_PARAM = "serverInfo";
	/** Extra: where the chat was opened from (int). */
	public static final String REQUEST_FROM_PARAM = "requestFrom";
	/**
	 * These are the values of the REQUEST_FROM_PARAM extra.
	 */
	public static final int REQUEST_FORM_NOTIFICATION = 1;
	public static final int REQUEST_FORM_CHATLIST = 2;
	/** opened from a module page */
	public static final int REQUEST_FORM_PAGE = 3;

	private ServerInfoVo serverInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serverInfo = (ServerInfoVo) getIntent().getSerializableExtra(SERVER_INFO_PARAM);
		// Without the extra, jid and name are both null, and the history button does nothing.
		String jid = serverInfo == null ? null : serverInfo.getServerJid();
		String name = serverInfo == null ? null : serverInfo.getServiceName();
		// The title falls back to the JID when the merchant has no name.
		PlainScreen.setUp(this, name != null ? name : jid, jid);
		// The right-hand button of the plain layout becomes the history button.
		Button history = (Button) findViewById(R.id.plain_btn_right);
		history.setVisibility(View.VISIBLE);
		history.setText("历史消息");
		history.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing when no merchant was passed in.
		if (serverInfo != null) {
			Intent intent = new Intent(this, XChatHistory.class);
			intent.putExtra(XChatHistory.PARAM_SERVERJID, serverInfo.getServerJid());
			intent.putExtra(XChatHistory.PARAM_SERVERHEAD, serverInfo.getServiceHeadFace());
			startActivity(intent);
		}
	}
}
