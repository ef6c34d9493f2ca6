/*
 * Lists the member's delivery addresses in a list view added to the screen's body. It asks the
 * member service's contactList for the addresses of this app and member, then builds one text row
 * per address in the reply's order. A tapped row hands that address back to the caller.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.buy.BuyAddressVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.vertify.network.request.WebServicePool;

/**
 * 收货地址 (plain form): the member's addresses (member service, method contactList, node "item");
 * a tap returns it as "address" (result 1).
 */
public class BuyAddressList extends BuyPlainAct {
	/**
	 * The list starts empty and is replaced only by a successfully parsed reply, so the rows and
	 * the positions of taps always index this same list.
	 */
	private ArrayList<BuyAddressVo> addresses = new ArrayList<BuyAddressVo>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		bodyLayout.addView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Rows are built from addresses in order, so the tapped position picks the
				// matching address.
				data.putExtra("address", addresses.get(position));
				// The caller receives result code 1 with the chosen address under "address".
				setResult(1, data);
				finish();
			}
		});
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		// The handler runs when the request answers, and reads the reply text from the message
		// data under "soresult".
		WebServicePool pool = new WebServicePool(1, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ArrayList<BuyAddressVo> list = JsonParserBuy.parseToListByNode(msg.getData().getString("soresult"),
						new TypeToken<ArrayList<BuyAddressVo>>() {
						}.getType(), "item");
				// When the reply can't be parsed into a list, the previous list, at first empty,
				// is kept and shown.
				if (list != null) {
					addresses = list;
				}
				ArrayList<String> rows = new ArrayList<String>();
				for (BuyAddressVo vo : addresses) {
					// For example, a name of "Li", a phone of "138", and address parts "A Rd " and
					// "5" give the row "Li 138" over "A Rd 5".
					rows.add(vo.getName() + " " + vo.getPhone() + "\n" + vo.getAddress1() + vo.getAddress2());
				}
				listView.setAdapter(new ArrayAdapter<String>(BuyAddressList.this, android.R.layout.simple_list_item_1, rows));
			}
		}, "json", map2Json(map), "http://ws.shop-service.example", YYGYContants.BUY_SUBURL_MEMBER, "contactList");
		// The request is started only after the list and its tap handler are in place, so the
		// reply always finds them ready.
		pool.doRequest(pool);
	}
}
