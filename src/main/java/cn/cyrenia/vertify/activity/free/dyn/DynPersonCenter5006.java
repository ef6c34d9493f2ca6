package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.vertify.activity.persion.PersonInfo;
import cn.cyrenia.vertify.activity.persion.PersonMsgCenterAct;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/**
 * 个人中心 (type 5006): the signed-in user's picture, nickname and phone (a tap opens PersonInfo, or
 * the sign-in screen when nobody is signed in) and a row that opens the message centre.
 */
public class DynPersonCenter5006 extends DynCellView {
	/** PersonMsgCenterAct's extras: the settings (Dyn5006Vo) and the title. */
	public static final String PARAM_CENTERVO = "centerVo";
	public static final String PARAM_TITLE = "title";

	protected Dyn5006Vo centerVo;
	private final boolean signedIn;

	public DynPersonCenter5006(Context context, Dyn5006Vo vo, ScrollView scroll, Activity act) {
		this(context, vo, act, new ClientPersionInfo(context));
	}

	private DynPersonCenter5006(Context context, Dyn5006Vo vo, Activity act, ClientPersionInfo info) {
		super(context, info.getUserHeadFace(), StringUtil.isNotNull(info.getUserId()) ? info.getUserNikeName()
				: context.getString(R.string.dyn_login), info.getPhone());
		this.centerVo = vo;
		this.signedIn = StringUtil.isNotNull(info.getUserId());
		TextView msgRow = new TextView(context);
		msgRow.setText(R.string.dyn_msgcenter);
		int pad = PublicUtil.dip2px(12);
		msgRow.setPadding(pad, pad, pad, pad);
		msgRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DynPersonCenter5006.this.context, PersonMsgCenterAct.class);
				intent.putExtra(PARAM_CENTERVO, centerVo);
				intent.putExtra(PARAM_TITLE, DynPersonCenter5006.this.context.getString(R.string.dyn_msgcenter));
				DynPersonCenter5006.this.context.startActivity(intent);
			}
		});
		addView(msgRow);
	}

	@Override
	protected void open() {
		if (signedIn) {
			context.startActivity(new Intent(context, PersonInfo.class));
		} else {
			context.startActivity(new Intent(context, YYGYContants.getLoginClass()));
		}
	}
}
