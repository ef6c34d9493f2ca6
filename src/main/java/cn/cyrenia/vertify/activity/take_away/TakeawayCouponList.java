/*
 * Lists the member's coupons usable for a shop and order price under a fixed 不使用优惠券 row, and
 * returns the tapped choice. Coupons and rows are filled in the same order, so a row's position
 * minus one indexes its coupon.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.cyrenia.ckj10888946.YYGYContants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择优惠券：the member's coupons for the shop and order price (shopId, selectId, totalPrice); a
 * tap gives the coupon back (result 1: couponId, couponTitle), "不使用优惠券" gives result -1.
 */
public class TakeawayCouponList extends TakeawayPlainAct {

	private ArrayList<JSONObject> coupons = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp("选择优惠券", "");
		rows.add("不使用优惠券");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					// No data goes with this result, so the opener tells it apart from a chosen
					// coupon by the code alone; -1 is also the value of RESULT_OK.
					setResult(-1);
				} else {
					JSONObject coupon = coupons.get(position - 1);
					setResult(1, new Intent().putExtra("couponId", coupon.optString("couponId")).putExtra("couponTitle",
							coupon.optString("couponTitle")));
				}
				finish();
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopId", getIntent().getStringExtra("shopId"));
		// totalPrice is passed on as the string extra it came in as.
		params.put("totalPrice", getIntent().getStringExtra("totalPrice"));
		request(1, YYGYContants.TAKE_AWAY, "http://ws.service.example", "getTakeawayCouponList", params);
	}

	@Override
	protected void onResult(int code, String result) {
		coupons = items(result, "couponList");
		String selected = getIntent().getStringExtra("selectId");
		for (JSONObject coupon : coupons) {
			// The coupon whose id equals the selectId extra gets a check mark; a missing extra
			// marks none.
			rows.add(coupon.optString("couponTitle") + (coupon.optString("couponId").equals(selected) ? "  ✓" : ""));
		}
		rowAdapter.notifyDataSetChanged();
	}
}
