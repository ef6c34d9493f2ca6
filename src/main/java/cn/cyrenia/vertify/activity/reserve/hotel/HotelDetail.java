/*
 * Loads one hotel's room prices with getHotelRoomPriceList, sending the hotelId extra as shopId.
 * The reply's priceList goes through ReservePlainAct's row handling. Each row reads as room name,
 * price name and amount, and a tap opens HotelReserveHotel for that price with a one-night stay
 * starting today.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;

/** 酒店详情 (hotelId): the hotel's room prices; a tap reserves that price for tonight, one night. */
public class HotelDetail extends ReservePlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("酒店详情");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopId", getIntent().getStringExtra("hotelId"));
		request(YYGYContants.RESERVE_HOTEL_BASE, "http://ws.hotel.example", "getHotelRoomPriceList", params);
	}

	@Override
	protected void onResult(JSONObject reply) throws JSONException {
		showRows(reply.getJSONArray("priceList"));
	}

	@Override
	protected String rowText(JSONObject price) {
		// Missing fields print as empty strings. For example, name 大床房, priceName 含早 and price 299
		// give 大床房-含早 followed by two spaces, the money sign and 299.
		return price.optString("name") + "-" + price.optString("priceName") + "  " + YYGYContants.moneyFlag + price.optString("price");
	}

	@Override
	protected Intent rowIntent(JSONObject price) {
		Date today = new Date();
		// The end day is today plus 86,400,000 ms, so the range names today and tomorrow, which
		// matches nightNum "1".
		String timeRange = FunctionPublic.DateToString(today, "MM月dd日") + "-"
				+ FunctionPublic.DateToString(new Date(today.getTime() + 24 * 3600 * 1000L), "MM月dd日");
		return new Intent(this, HotelReserveHotel.class).putExtra("hotelId", getIntent().getStringExtra("hotelId"))
				.putExtra("roomTypeId", price.optString("roomTypeId")).putExtra("priceId", price.optString("priceId"))
				.putExtra("payType", price.optString("payType")).putExtra("timeRange", timeRange).putExtra("nightNum", "1");
	}
}
