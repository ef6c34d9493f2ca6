/*
 * Loads a service's specifications with getLiveServiceStandardList and lists each as its text and
 * price. A tap opens LiveserviceReservationsSure with the service id, the shop id from the reply
 * and five fields of the chosen specification.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 服务详情 (serviceId): the service's specifications; a tap books that one. */
public class FreeShopDetail extends ReservePlainAct {

	/**
	 * Set from the reply before the rows are shown, so every tap already has it.
	 */
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("服务详情");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serviceId", getIntent().getStringExtra("serviceId"));
		request(YYGYContants.LIVESERVICE_BASE, "http://ws.platform.example", "getLiveServiceStandardList", params);
	}

	@Override
	protected void onResult(JSONObject reply) throws JSONException {
		// getString throws when shopId is missing; ReservePlainAct's request then shows its
		// load-failure toast and no rows appear.
		shopId = reply.getString("shopId");
		showRows(reply.getJSONArray("standardList"));
	}

	@Override
	protected String rowText(JSONObject standard) {
		return standard.optString("regularStr") + "  " + YYGYContants.moneyFlag + standard.optString("price");
	}

	@Override
	protected Intent rowIntent(JSONObject standard) {
		Intent intent = new Intent(this, LiveserviceReservationsSure.class).putExtra("serviceId", getIntent().getStringExtra("serviceId"))
				.putExtra("shopId", shopId);
		for (String key : new String[] { "standardId", "serviceType", "regularStr", "isFree", "price" }) {
			// A key missing from the specification is passed on as an empty string.
			intent.putExtra(key, standard.optString(key));
		}
		return intent;
	}
}
