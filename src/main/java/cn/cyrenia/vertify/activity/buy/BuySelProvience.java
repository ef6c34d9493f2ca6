/*
 * Shows the fixed CITIES table as a list the user taps. The tapped row's city and province go back
 * to the caller, and the screen closes.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * 选择城市: a list of cities; a tap returns result code 1 with name, cityName and provinceName.
 */
public class BuySelProvience extends BuyBaseAct {

	/** province, city pairs */
	private static final String[][] CITIES = { { "北京市", "北京市" }, { "上海市", "上海市" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "选择城市", "");
		// names is filled in CITIES order, so a list position indexes CITIES directly; e.g.
		// position 1 gives 上海市 as both city and province.
		String[] names = new String[CITIES.length];
		for (int i = 0; i < CITIES.length; i++) {
			names[i] = CITIES[i][1];
		}
		ListView listView = (ListView) findViewById(R.id.plain_lv);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// name and cityName both carry the city. The result code is 1, not RESULT_OK.
				data.putExtra("name", CITIES[position][1]);
				data.putExtra("cityName", CITIES[position][1]);
				data.putExtra("provinceName", CITIES[position][0]);
				setResult(1, data);
				finish();
			}
		});
	}
}
