/*
 * Loads the takeaway labels into the base class rows and opens the shop list for a tapped label,
 * passing its labelId as label.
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

/**
 * 外卖菜单：the takeaway labels; a tap opens the shops of that label (TakeAwayShopList).
 */
public class TakeawayCategoryBase extends TakeawayPlainAct {

	private ArrayList<JSONObject> labels = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp("外卖", "");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(TakeawayCategoryBase.this, TakeAwayShopList.class).putExtra("label",
						labels.get(position).optString("labelId")));
			}
		});
		// Unlike the other takeaway lists, this one calls the TAKEAWAY_BASE address under the shop
		// namespace.
		request(1, YYGYContants.TAKEAWAY_BASE, "http://ws.shop.example", "getTakeawayLabelList", new HashMap<String, Object>());
	}

	@Override
	protected void onResult(int code, String result) {
		// Rows hold only label names with no fixed first row, so a row's position indexes labels
		// directly.
		labels = items(result, "labelList");
		for (JSONObject label : labels) {
			rows.add(label.optString("labelName"));
		}
		rowAdapter.notifyDataSetChanged();
	}
}
