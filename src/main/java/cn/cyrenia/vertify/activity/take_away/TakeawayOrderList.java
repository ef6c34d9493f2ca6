/*
 * Shows the member's takeaway orders through TakeawayOrderListAdapter and acts on its buttons.
 * Delete calls the server, and the other buttons open the evaluate, review, shop, refund schedule
 * or refund apply screen for that order. The list is reloaded on every onResume, and onResult
 * tells list replies from delete replies by request code. After a successful delete the list is
 * reloaded.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.takeaway.TakewayOrderListVo;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayOrderListAdapter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的外卖订单：the member's takeaway orders with their status and actions; a tap opens the order.
 */
public class TakeawayOrderList extends TakeawayPlainAct implements TakeawayOrderListAdapter.OrderBtnClickListener {

	/**
	 * Request codes that onResult uses to tell a list reply from a delete reply.
	 */
	private static final int listCode = 1, delCode = 2;
	private ArrayList<TakewayOrderListVo> orders = new ArrayList<TakewayOrderListVo>();
	private TakeawayOrderListAdapter orderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp("外卖订单", "");
		orderAdapter = new TakeawayOrderListAdapter(orders, this);
		orderAdapter.setOrderBtnClickListener(this);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(TakeawayOrderList.this, TakeAwayOrderDetail.class).putExtra("orderId",
						orders.get(position).getOrderId()));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String, Object> params = new HashMap<String, Object>();
		// Fetches only the first page of up to 50 orders; this runs on each return to the screen,
		// so changes made in the opened screens show up.
		params.put("currPage", 1);
		params.put("pageSize", 50);
		request(listCode, YYGYContants.TAKE_AWAY, "http://ws.shop.example", "getTakeawayOrderList", params);
	}

	@Override
	protected void onResult(int code, String result) {
		if (code == delCode) {
			if (checkResult(result, "删除失败", "删除成功")) {
				// A successful delete reissues the list request through onResume; a failed one
				// leaves the list as it was.
				onResume();
			}
			return;
		}
		// Cleared before refilling so that each reload replaces the rows; a failed reply leaves
		// the list empty with 暂无订单 shown.
		orders.clear();
		if (YYGYContants.checkResult(result)) {
			ArrayList<TakewayOrderListVo> list = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakewayOrderListVo>>() {
			}.getType(), "orderList");
			orders.addAll(list);
		}
		msgText.setText(orders.size() == 0 ? "暂无订单" : "");
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * Each order screen opened from here gets the order's orderId and shopId; the callers add any
	 * further extras.
	 */
	private Intent orderIntent(Class<?> target, int position) {
		return new Intent(this, target).putExtra("orderId", orders.get(position).getOrderId()).putExtra("shopId",
				orders.get(position).getShopId());
	}

	@Override
	public void onDelClick(int position) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orders.get(position).getOrderId());
		request(delCode, YYGYContants.TAKE_AWAY, "http://ws.shop.example", "delTakeawayOrder", params);
	}

	@Override
	public void onCommClick(int position) {
		// The evaluate screen also gets the shop name, product list, type and merchant-delivery
		// flag from the order.
		startActivity(orderIntent(TakeAwayEvaluate.class, position).putExtra("shopName", orders.get(position).getShopName())
				.putExtra("productList", orders.get(position).getProductList()).putExtra("type", orders.get(position).getType())
				.putExtra("isMerchantDelivery", orders.get(position).getIsMerchantDelivery()));
	}

	@Override
	public void onCheckCommClick(int position) {
		startActivity(orderIntent(TakeawayChcekSingleEvaluate.class, position));
	}

	/**
	 * This and onShopClick both open the order's shop detail screen with the same extras.
	 */
	@Override
	public void onOnemoreClick(int position) {
		startActivity(orderIntent(TakeawayShopDetail.class, position));
	}

	@Override
	public void onRefundDetailClick(int position) {
		startActivity(orderIntent(TakeawayRefundSchedule.class, position));
	}

	@Override
	public void onApplyRefund(int position) {
		// The refund form also gets the order's payType and orderStatus.
		startActivity(orderIntent(TakeawayRefundApply.class, position).putExtra("payType", orders.get(position).getPayType())
				.putExtra("orderStatus", orders.get(position).getOrderStatus()));
	}

	@Override
	public void onShopClick(int position) {
		startActivity(orderIntent(TakeawayShopDetail.class, position));
	}
}
