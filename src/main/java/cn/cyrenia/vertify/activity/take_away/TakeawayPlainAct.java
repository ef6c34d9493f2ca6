package cn.cyrenia.vertify.activity.take_away;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;
import cn.cyrenia.vertify.network.request.WebServicePool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The takeaway screens that other screens only open, in their plain form (PlainScreen: a title bar,
 * a message, a place for controls and a list), and the server call of those that load a list.
 */
public abstract class TakeawayPlainAct extends BaseAct {

	protected TextView msgText;
	protected LinearLayout rootLayout;
	protected ListView listView;
	protected ArrayList<String> rows = new ArrayList<String>();
	protected ArrayAdapter<String> rowAdapter;
	/**
	 * One handler serves all calls. msg.what carries the request code and soresult carries the
	 * reply text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onResult(msg.what, msg.getData().getString("soresult"));
		}
	};

	/** Shows the layout with this title and message. */
	protected void setUp(String title, String msg) {
		// setUp must run before msgText, listView, rootLayout or rowAdapter are used; they are
		// null until then.
		rootLayout = PlainScreen.setUp(this, title, msg);
		msgText = (TextView) findViewById(R.id.plain_tv_body);
		listView = (ListView) findViewById(R.id.plain_lv);
		// rowAdapter shows rows directly, so subclasses add to rows and then call
		// notifyDataSetChanged.
		rowAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(rowAdapter);
	}

	/** Calls a takeaway service method; the reply comes to onResult with this code. */
	protected void request(int code, String url, String namespace, String method, Map<String, Object> params) {
		// appId and memberId are written into the caller's map and overwrite any entries with the
		// same keys.
		params.put("appId", HQCHApplication.CLIENT_FLAG);
		params.put("memberId", getInfo().getUserId());
		WebServicePool pool = new WebServicePool(code, handler, "json", map2Json(params), namespace, url, method);
		pool.doRequest(pool);
	}

	/** The objects of the reply's array under key, or none when the call failed. */
	protected ArrayList<JSONObject> items(String result, String key) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		// A failed reply gives an empty list after a toast, never null.
		if (!YYGYContants.checkResult(result)) {
			initToast(getString(R.string.loadfail));
			return list;
		}
		try {
			JSONArray array = new JSONObject(result).optJSONArray(key);
			// A missing key gives an empty list. A non-object element throws and keeps the objects
			// read before it.
			for (int i = 0; array != null && i < array.length(); i++) {
				list.add(array.getJSONObject(i));
			}
		} catch (Exception e) {
			initToast(getString(R.string.loadfail));
		}
		return list;
	}

	/**
	 * This does nothing by default. Subclasses that call request override it.
	 */
	protected void onResult(int code, String result) {
	}
}
