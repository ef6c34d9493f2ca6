package cn.cyrenia.vertify.activity.reserve;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;
import cn.cyrenia.vertify.network.request.WebServicePool;

/**
 * The booking screens that the booking pages only open, in their plain form (PlainScreen), with the
 * one way on to the next booking page: a button (PlainScreen.addButton), or a list loaded by one request
 * whose row tap opens it.
 */
public class ReservePlainAct extends BaseAct {

	/** Shows the plain page with the title and the extras it was opened with; returns its body frame. */
	protected LinearLayout showPlain(String title) {
		return PlainScreen.setUp(this, title, PlainScreen.extras(this));
	}

	/** Calls a booking service method with appId and memberId; a good reply comes to onResult. */
	protected void request(String url, String namespace, String method, Map<String, Object> params) {
		// appId and memberId are written into the caller's own map and overwrite any keys of the
		// same name.
		params.put("appId", HQCHApplication.CLIENT_FLAG);
		params.put("memberId", getInfo().getUserId());
		WebServicePool pool = new WebServicePool(1, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = msg.getData().getString("soresult");
				// A reply that fails checkResult, is not a JSON object, or makes onResult throw
				// JSONException ends in the loadfail toast.
				try {
					if (YYGYContants.checkResult(result)) {
						onResult(new JSONObject(result));
						return;
					}
				} catch (JSONException e) {
				}
				initToast(getString(R.string.loadfail));
			}
		}, "json", map2Json(params), namespace, url, method);
		pool.doRequest(pool);
	}

	/**
	 * Empty by default, so a good reply is dropped unless a subclass overrides this.
	 */
	protected void onResult(JSONObject reply) throws JSONException {
	}

	/** Lists the rows, each by rowText; a tap on a row starts rowIntent of it. */
	protected void showRows(JSONArray array) throws JSONException {
		// rows and texts are filled side by side, so a list position maps straight to its JSON
		// row.
		final ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
			texts.add(rowText(rows.get(i)));
		}
		ListView listView = (ListView) findViewById(R.id.plain_lv);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(rowIntent(rows.get(position)));
			}
		});
	}

	protected String rowText(JSONObject row) {
		// By default a row shows its whole JSON.
		return row.toString();
	}

	/**
	 * Each screen that lists rows overrides this to say where a tap leads.
	 */
	protected Intent rowIntent(JSONObject row) {
		return null;
	}
}
