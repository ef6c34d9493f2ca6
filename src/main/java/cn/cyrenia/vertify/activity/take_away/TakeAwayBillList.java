/*
 * Lists invoice titles below a fixed 不开发票 row, loads them through the base class request, and
 * returns the tapped choice. The reply fills invoices and rows in the same order, so a row's
 * position minus one indexes its invoice.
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
 * 发票抬头："不开发票" (invoiceId "*") and the member's invoice titles; a tap gives the title back
 * (result 1: invoiceId, invoiceType "1" company / "2" person, lookUp, taxNumber).
 */
public class TakeAwayBillList extends TakeawayPlainAct {

	/**
	 * Replaced by each reply; it stays empty when the load fails.
	 */
	private ArrayList<JSONObject> invoices = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp("发票抬头", "");
		rows.add("不开发票");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Row 0 is the fixed 不开发票 row; row 2, for example, maps to invoices.get(1).
				if (position == 0) {
					data.putExtra("invoiceId", "*");
				} else {
					JSONObject invoice = invoices.get(position - 1);
					data.putExtra("invoiceId", invoice.optString("invoiceId"));
					data.putExtra("invoiceType", invoice.optString("invoiceType"));
					data.putExtra("lookUp", invoice.optString("lookUp"));
					data.putExtra("taxNumber", invoice.optString("taxNumber"));
				}
				setResult(1, data);
				finish();
			}
		});
		request(1, YYGYContants.TAKE_AWAY, "http://ws.service.example", "getTakeawayInvoiceList", new HashMap<String, Object>());
	}

	@Override
	protected void onResult(int code, String result) {
		// items returns an empty list on a failed reply, which leaves only the fixed row.
		invoices = items(result, "invoiceList");
		String selected = getIntent().getStringExtra("invoiceId");
		for (JSONObject invoice : invoices) {
			// A company title (invoiceType 1) shows its tax number after the title, and the title
			// whose id matches the opener's invoiceId gets a check mark; with no such extra, none
			// is marked.
			rows.add(invoice.optString("lookUp") + ("1".equals(invoice.optString("invoiceType")) ? "  " + invoice.optString("taxNumber") : "")
					+ (invoice.optString("invoiceId").equals(selected) ? "  ✓" : ""));
		}
		rowAdapter.notifyDataSetChanged();
	}
}
