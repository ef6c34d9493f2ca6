package cn.cyrenia.vertify.activity.xmpp;

import android.os.Bundle;

import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * The chat with a user, in plain form: the user's name and JID.
 */
public class XfChatAct extends XBaseAct {

	/** Extra: the user (RoasterInfoVo). */
	public static final String SERVER_INFO_PARAM = "roasterInfo";
	/** Extra: where the chat was opened from (int). */
	public static final String REQUEST_FROM_PARAM = "requestFrom";
	/**
	 * This has the same value as XChatAct.REQUEST_FORM_NOTIFICATION.
	 */
	public static final int REQUEST_FORM_NOTIFICATION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RoasterInfoVo roaster = (RoasterInfoVo) getIntent().getSerializableExtra(SERVER_INFO_PARAM);
		String jid = roaster == null ? null : roaster.getRoasterJid();
		String name = roaster == null ? null : roaster.getRoasterName();
		// The title falls back to the JID when the user has no name.
		PlainScreen.setUp(this, name != null ? name : jid, jid);
	}
}
