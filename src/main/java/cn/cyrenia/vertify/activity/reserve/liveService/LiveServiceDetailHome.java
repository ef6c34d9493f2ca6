/*
 * Requests a shop's home data with getLiveServiceShopHome using the shopId extra, and titles the
 * plain page from the activity's own title. A good reply is parsed whole into a home record. The
 * record's name fills the page body, and a 店铺详情 button opens ShopDetail with the shop id and that
 * record.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceDetailHomeVo;
import cn.cyrenia.vertify.activity.PlainScreen;
import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/**
 * 店铺信息 (生活服务): opened by the headline ticker and the advanced search with "shopId"; shows the
 * shop's home data, and 店铺详情 opens the shop's detail with it.
 */
public class LiveServiceDetailHome extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the activity's current title rather than a fixed one.
		showPlain(getTitle().toString());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopId", getIntent().getStringExtra("shopId"));
		request(YYGYContants.LIVESERVICE_BASE, "http://ws.shopservice.example", "getLiveServiceShopHome", params);
	}

	@Override
	protected void onResult(JSONObject reply) {
		// The whole reply is parsed, so its top-level fields map onto the record.
		LiveServiceDetailHomeVo home = JsonParserUtil.parseJson2Vo(reply.toString(), LiveServiceDetailHomeVo.class);
		((TextView) findViewById(R.id.plain_tv_body)).setText(home.getName());
		PlainScreen.addButton(this, (LinearLayout) findViewById(R.id.plain_ll_body), "店铺详情", new Intent(this, ShopDetail.class).putExtra("shopId", getIntent().getStringExtra("shopId"))
				.putExtra("detailInfoVo", home));
	}
}
