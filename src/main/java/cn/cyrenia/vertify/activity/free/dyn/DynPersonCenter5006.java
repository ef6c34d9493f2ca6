package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.vertify.activity.appSpread.SpreadPersonCenter;
import cn.cyrenia.vertify.activity.buy.BuyMyOrderList;
import cn.cyrenia.vertify.activity.buy.BuyPersonMsg;
import cn.cyrenia.vertify.activity.persion.PersonInfo;
import cn.cyrenia.vertify.activity.persion.PersonMsgCenterAct;
import cn.cyrenia.vertify.activity.take_away.TakeawayOrderList;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/**
 * 个人中心 (type 5006): the signed-in user's picture, nickname and phone (a tap opens PersonInfo, or
 * the sign-in screen when nobody is signed in) and rows that open the message centre, the orders,
 * the messages, the takeaway orders and, where the app has promotion, the promotion centre.
 */
public class DynPersonCenter5006 extends DynCellView {
	/** PersonMsgCenterAct's extras: the settings (Dyn5006Vo) and the title. */
	public static final String PARAM_CENTERVO = "centerVo";
	public static final String PARAM_TITLE = "title";

	protected Dyn5006Vo centerVo;
	private final boolean signedIn;

	public DynPersonCenter5006(Context context, Dyn5006Vo vo, ScrollView scroll, Activity act) {
		// User info is read once here. The name, phone and signed-in state stay fixed until the
		// view is built again.
		this(context, vo, act, new ClientPersionInfo(context));
	}

	private DynPersonCenter5006(Context context, Dyn5006Vo vo, Activity act, ClientPersionInfo info) {
		// An empty userId means nobody is signed in, so the sign-in word replaces the nickname.
		super(context, info.getUserHeadFace(), StringUtil.isNotNull(info.getUserId()) ? info.getUserNikeName()
				: context.getString(R.string.dyn_login), info.getPhone());
		this.centerVo = vo;
		this.signedIn = StringUtil.isNotNull(info.getUserId());
		// The message centre reads the settings and title back through PARAM_CENTERVO and
		// PARAM_TITLE.
		Intent msgCenter = new Intent(context, PersonMsgCenterAct.class);
		msgCenter.putExtra(PARAM_CENTERVO, centerVo);
		msgCenter.putExtra(PARAM_TITLE, context.getString(R.string.dyn_msgcenter));
		addRow(R.string.dyn_msgcenter, msgCenter);
		addRow(R.string.dyn_myorders, new Intent(context, BuyMyOrderList.class));
		addRow(R.string.dyn_mymsg, new Intent(context, BuyPersonMsg.class));
		addRow(R.string.dyn_takeawayorders, new Intent(context, TakeawayOrderList.class));
		// The promotion row appears only when haveSpread is "1".
		if ("1".equals(HQCHApplication.haveSpread)) {
			addRow(R.string.dyn_spread, new Intent(context, SpreadPersonCenter.class));
		}
	}

	/** A row with this word that opens the next screen. */
	private void addRow(int word, final Intent next) {
		TextView row = new TextView(context);
		row.setText(word);
		// 12 dp of padding on every side of the row.
		int pad = PublicUtil.dip2px(12);
		row.setPadding(pad, pad, pad, pad);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(next);
			}
		});
		addView(row);
	}

	@Override
	protected void open() {
		// The signed-in flag from construction decides the target: PersonInfo, or the login class
		// otherwise.
		if (signedIn) {
			context.startActivity(new Intent(context, PersonInfo.class));
		} else {
			context.startActivity(new Intent(context, YYGYContants.getLoginClass()));
		}
	}
}
