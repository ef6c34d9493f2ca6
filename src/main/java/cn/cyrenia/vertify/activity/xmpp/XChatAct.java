package cn.cyrenia.vertify.activity.xmpp;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.vertify.activity.BaseAct;

/**
 * 在线客服: the chat with a merchant's service account (SERVER_INFO_PARAM), opened from a page
 * (REQUEST_FROM_PARAM).
 */
public class XChatAct extends BaseAct {

	public static final String REQUEST_FROM_PARAM = "requestFrom";
	public static final int REQUEST_FORM_PAGE = 1;
	public static final String SERVER_INFO_PARAM = "serverInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ServerInfoVo serverInfo = (ServerInfoVo) getIntent().getSerializableExtra(SERVER_INFO_PARAM);
		TextView nameText = new TextView(this);
		nameText.setText(serverInfo == null ? "" : serverInfo.getServiceName());
		setContentView(nameText);
	}
}
