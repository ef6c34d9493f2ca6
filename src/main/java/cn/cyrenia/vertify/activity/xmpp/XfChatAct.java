package cn.cyrenia.vertify.activity.xmpp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;

/**
 * The chat with a user, in plain form: the user's name and JID.
 */
public class XfChatAct extends XBaseAct {

	/** Extra: the user (RoasterInfoVo). */
	public static final String SERVER_INFO_PARAM = "roasterInfo";
	/** Extra: where the chat was opened from (int). */
	public static final String REQUEST_FROM_PARAM = "requestFrom";
	public static final int REQUEST_FORM_NOTIFICATION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_plain_chat);
		RoasterInfoVo roaster = (RoasterInfoVo) getIntent().getSerializableExtra(SERVER_INFO_PARAM);
		String jid = roaster == null ? null : roaster.getRoasterJid();
		String name = roaster == null ? null : roaster.getRoasterName();
		((TextView) findViewById(R.id.t_topmenu_tv_title)).setText(name != null ? name : jid);
		((TextView) findViewById(R.id.x_plain_tv)).setText(jid);
		findViewById(R.id.t_topmenu_btn_right).setVisibility(View.GONE);
		findViewById(R.id.t_topmenu_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
