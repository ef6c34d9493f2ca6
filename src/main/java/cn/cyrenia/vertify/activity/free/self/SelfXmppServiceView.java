package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.cyrenia.vertify.activity.xmpp.XFriendListAct;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 客服聊天 (type 18): a button with the element's title that opens the merchant conversation list
 * (XFriendListAct), as the message centre's 客服 row does.
 */
public class SelfXmppServiceView extends SelfBaseView {

	public SelfXmppServiceView(Context context, SelfDefineItemVo vo, FreePageVo headerLayout) {
		super(context, vo);
		Button button = new Button(context);
		// Unlike most elements, a null vo still adds the button, with no title, and it still opens
		// the list.
		button.setText(vo == null ? null : vo.getTitle());
		addView(button);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the context the view was built with.
				Context context = SelfXmppServiceView.this.context;
				context.startActivity(new Intent(context, XFriendListAct.class));
			}
		});
	}
}
