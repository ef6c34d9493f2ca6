/*
 * Lists the signed-in member's cash red packets. It hands the member service path, the
 * getMyRedPacket method and its parameters to DynMsgListBase, and parses each reply with parseOne.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Activity;
import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的现金红包 (type 5057): the member's cash red packets (title and summary), from BUY_SUBURL_MEMBER
 * getMyRedPacket.
 */
public class DynConnectHbView extends DynMsgListBase {

	public DynConnectHbView(Context context, Activity act, ScrollView scroll) {
		super(context, null, scroll, null, YYGYContants.BUY_SUBURL_MEMBER, "getMyRedPacket", params(context), 1);
	}

	/**
	 * Static because it runs inside the super call, before the instance exists. The member id is
	 * read once, when the view is built.
	 */
	private static Map<String, Object> params(Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", new ClientPersionInfo(context).getUserId());
		return map;
	}

	@Override
	protected ArrayList<DynMsgListReturnVo> parse(String result) {
		return parseOne(result);
	}

	@Override
	protected void open(DynMsgListReturnVo item) {
	}
}
