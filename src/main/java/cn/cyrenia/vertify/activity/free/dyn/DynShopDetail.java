/*
 * Shop element that requests one shop by group id from the business service, parses the whole
 * reply as a single object and shows it in one row. A tap opens NewShopAct with the group id, not
 * with anything taken from the reply.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.widget.ScrollView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 店铺模板 (type 5036): the shop's picture, name (title) and address (summary), from
 * BUY_SUBURL_BUSINESS getShopDetail; a tap opens the shop (NewShopAct).
 */
public class DynShopDetail extends DynMsgListBase {
	private final String groupId;

	public DynShopDetail(Context context, String groupId, ScrollView scroll, boolean b) {
		super(context, null, scroll, null, YYGYContants.BUY_SUBURL_BUSINESS, "getShopDetail", params(groupId), 1);
		// Set after super has already sent the request, so params carries the id into that
		// request; open reads this field only later, on a tap.
		this.groupId = groupId;
	}

	private static Map<String, Object> params(String groupId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("groupId", groupId);
		return map;
	}

	@Override
	protected ArrayList<DynMsgListReturnVo> parse(String result) {
		return parseOne(result);
	}

	@Override
	protected void open(DynMsgListReturnVo item) {
		Intent intent = new Intent(context, NewShopAct.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}
}
