package cn.cyrenia.vertify.activity.xmpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;

/**
 * The chat with a merchant, in plain form: the merchant's name and JID, and a button to its chat history.
 */
public class XChatAct extends XBaseAct implements View.OnClickListener {

	/** Extra: the merchant (ServerInfoVo). */
	public static final String SERVER_INFO_PARAM = "serverInfo";
	/** Extra: where the chat was opened from (int). */
	public static final String REQUEST_FROM_PARAM = "requestFrom";
	public static final int REQUEST_FORM_NOTIFICATION = 1;
	public static final int REQUEST_FORM_CHATLIST = 2;
	/** opened from a module page */
	public static final int REQUEST_FORM_PAGE = 3;

	private ServerInfoVo serverInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_plain_chat);
		serverInfo = (ServerInfoVo) getIntent().getSerializableExtra(SERVER_INFO_PARAM);
		String jid = serverInfo == null ? null : serverInfo.getServerJid();
		String name = serverInfo == null ? null : serverInfo.getServiceName();
		((TextView) findViewById(R.id.t_topmenu_tv_title)).setText(name != null ? name : jid);
		((TextView) findViewById(R.id.x_plain_tv)).setText(jid);
		findViewById(R.id.t_topmenu_btn_left).setOnClickListener(this);
		Button history = (Button) findViewById(R.id.t_topmenu_btn_right);
		history.setText("历史消息");
		history.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.t_topmenu_btn_right && serverInfo != null) {
			Intent intent = new Intent(this, XChatHistory.class);
			intent.putExtra(XChatHistory.PARAM_SERVERJID, serverInfo.getServerJid());
			intent.putExtra(XChatHistory.PARAM_SERVERHEAD, serverInfo.getServiceHeadFace());
			startActivity(intent);
		} else if (v.getId() == R.id.t_topmenu_btn_left) {
			finish();
		}
	}
}
