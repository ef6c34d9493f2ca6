/*
 * Loads the member's delivery addresses for a shop into a list and returns the tapped one whole,
 * as the addressVo extra with RESULT_OK. The adapter shares the addresses list, so onResult only
 * appends and notifies.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayAddressNewListAdapter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择收货地址：the member's addresses (shopId, deliveryPrice); a tap gives the address back
 * (extra addressVo).
 */
public class TakeawayAddressList extends TakeawayPlainAct {

	private ArrayList<MyAddressListInfroVo> addresses = new ArrayList<MyAddressListInfroVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subtitle shows the shop's delivery fee, taken from the deliveryPrice extra and
		// placed after the money sign.
		setUp("选择收货地址", "起送价以外另需配送费" + YYGYContants.moneyFlag + getIntent().getStringExtra("deliveryPrice"));
		listView.setAdapter(new TakeawayAddressNewListAdapter(this, addresses));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The address object itself goes into the Intent, so MyAddressListInfroVo has to
				// stay Serializable or Parcelable.
				setResult(RESULT_OK, new Intent().putExtra("addressVo", addresses.get(position)));
				finish();
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopId", getIntent().getStringExtra("shopId"));
		request(1, YYGYContants.TAKE_AWAY, "http://ws.service.example", "getTakeawayAddressList", params);
	}

	@Override
	protected void onResult(int code, String result) {
		// On a failed reply nothing is added and a toast says there are no addresses; the adapter
		// is notified either way.
		if (YYGYContants.checkResult(result)) {
			ArrayList<MyAddressListInfroVo> list = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<MyAddressListInfroVo>>() {
			}.getType(), "addressList");
			addresses.addAll(list);
		} else {
			initToast("暂无收货地址");
		}
		((TakeawayAddressNewListAdapter) listView.getAdapter()).notifyDataSetChanged();
	}
}
