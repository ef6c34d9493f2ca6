/*
 * Fetches the member's service addresses with getMyServiceAddressList and lists them with
 * MyAddressAdapter. A tap copies the chosen address's name, contact person, contact phone and
 * location into the result and closes the screen. It sends its own request instead of
 * ReservePlainAct's, so a failed reply shows 暂无地址 rather than the generic load-failure toast.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.MyAddressAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;

/**
 * 我的地址: the member's service addresses; a tap returns result code 4 with baiduAddress,
 * contactPerson, contactPhone and location.
 */
public class LiveServiceMyAddress extends ReservePlainAct {

	/** the result code the booking page reads */
	public static final int RESULT_ADDRESS = 4;
	/**
	 * Starts empty and is replaced by the parsed reply. The click listener reads this field at tap
	 * time, so it indexes the same list the adapter was built from.
	 */
	private ArrayList<MyAddressListInfroVo> addressList = new ArrayList<MyAddressListInfroVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("我的地址");
		ListView listView = (ListView) findViewById(R.id.plain_lv);
		// Set before any data arrives; the list has no adapter until the reply, so no tap can come
		// earlier.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyAddressListInfroVo vo = addressList.get(position);
				Intent data = new Intent();
				data.putExtra("baiduAddress", vo.getAddressName());
				data.putExtra("contactPerson", vo.getContactPerson());
				data.putExtra("contactPhone", vo.getContactPhone());
				data.putExtra("location", vo.getLocation());
				setResult(RESULT_ADDRESS, data);
				finish();
			}
		});
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		WebServicePool pool = new WebServicePool(1, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = msg.getData().getString("soresult");
				if (!YYGYContants.checkResult(result)) {
					initToast("暂无地址");
					return;
				}
				// The TypeToken carries the generic list type, which a plain class literal cannot.
				// The list is read from the reply's addressList field.
				addressList = JsonParserDyn.parseItem2Vo(result,
						new TypeToken<ArrayList<MyAddressListInfroVo>>() {
						}.getType(), "addressList");
				((ListView) findViewById(R.id.plain_lv))
						.setAdapter(new MyAddressAdapter(LiveServiceMyAddress.this, addressList, addressList.size()));
			}
		}, "json", map2Json(map), "http://ws.service.example", YYGYContants.LIVESERVICE_BASE, "getMyServiceAddressList");
		pool.doRequest(pool);
	}
}
