/*
 * Renders the member's orders as rows of number, status name, total and up to two action buttons.
 * statusOf reads the order's status code against the virtual flag and maps it to a name and a list
 * of action codes. getView shows one button per action, and a tap goes through onAction to the
 * matching listener method with the row's position. The virtual flag and the list are both fixed
 * at construction.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;

/**
 * The rows of 我的订单: number, status, total, and the buttons that the order's status offers
 * (status values as the list's tabs: normal 4 待付款, 8 待成团, 1 待发货, 3 待收货, 7 待评价, 5 退款,
 * 6 已完成; virtual 2 未使用, 8 待成团, 3 已使用, 4 已过期, 5 退款, 6 已评价).
 */
public class BuyOrderManagerAdapter extends BaseAdapter {

	public interface buyOrderListClickListenner {
		void onGrouoBuyDetailClick(int position);

		void onDelOrderClick(int position);

		void onReceiveOrderClick(int position);

		void onCheckLogisticsClick(int position);

		void onCommClick(int position);

		void onCheckCommClick(int position);

		void onPayClick(int position);

		void onVirtualDelClick(int position);

		void onVirtualCommClick(int position);

		void onVirtualCheckCommClick(int position);

		void onVirtualRefundClick(int position);
	}

	/**
	 * Action codes double as indexes into ACTION_NAMES, so a new action needs its name appended at
	 * the same index. 删除订单, 评价 and 查看评价 appear twice because normal and virtual orders use
	 * separate callbacks.
	 */
	private static final int GROUP = 0, DEL = 1, RECEIVE = 2, LOGISTICS = 3, COMM = 4, CHECK_COMM = 5, PAY = 6,
			VIRTUAL_DEL = 7, VIRTUAL_COMM = 8, VIRTUAL_CHECK_COMM = 9, VIRTUAL_REFUND = 10;
	private static final String[] ACTION_NAMES = {"拼团详情", "删除订单", "确认收货", "查看物流", "评价", "查看评价", "立即支付",
			"删除订单", "评价", "查看评价", "申请退款"};

	private final Context context;
	private final ArrayList<BuyOrderVo> orders;
	private final String isVirtual;
	private buyOrderListClickListenner listener;

	public BuyOrderManagerAdapter(Context context, ArrayList<BuyOrderVo> orders, String isVirtual) {
		this.context = context;
		this.orders = orders;
		this.isVirtual = isVirtual;
	}

	public void setBuyOrderListClickListenner(buyOrderListClickListenner listener) {
		this.listener = listener;
	}

	/** The status's name and the actions it offers. */
	private Object[] statusOf(String status) {
		// Only the exact string "1" selects the virtual table; null or any other flag gets the
		// normal one.
		if ("1".equals(isVirtual)) {
			if ("2".equals(status)) return new Object[]{"未使用", new int[]{VIRTUAL_REFUND}};
			if ("8".equals(status)) return new Object[]{"待成团", new int[]{GROUP}};
			if ("3".equals(status)) return new Object[]{"已使用", new int[]{VIRTUAL_COMM}};
			if ("4".equals(status)) return new Object[]{"已过期", new int[]{VIRTUAL_DEL}};
			if ("5".equals(status)) return new Object[]{"退款", new int[]{}};
			if ("6".equals(status)) return new Object[]{"已评价", new int[]{VIRTUAL_CHECK_COMM}};
		} else {
			// Action order is button order: a normal order with status 4 shows 删除订单 on the first
			// button and 立即支付 on the second.
			if ("4".equals(status)) return new Object[]{"待付款", new int[]{DEL, PAY}};
			if ("8".equals(status)) return new Object[]{"待成团", new int[]{GROUP}};
			if ("1".equals(status)) return new Object[]{"待发货", new int[]{}};
			if ("3".equals(status)) return new Object[]{"待收货", new int[]{LOGISTICS, RECEIVE}};
			if ("7".equals(status)) return new Object[]{"待评价", new int[]{COMM}};
			if ("5".equals(status)) return new Object[]{"退款", new int[]{}};
			if ("6".equals(status)) return new Object[]{"已完成", new int[]{DEL, CHECK_COMM}};
		}
		// An unknown or null status gives an empty name and no actions, so both buttons are
		// hidden.
		return new Object[]{"", new int[]{}};
	}

	private void onAction(int action, int position) {
		// Without a listener, a button tap is ignored.
		if (listener == null) {
			return;
		}
		switch (action) {
			case GROUP: listener.onGrouoBuyDetailClick(position); break;
			case DEL: listener.onDelOrderClick(position); break;
			case RECEIVE: listener.onReceiveOrderClick(position); break;
			case LOGISTICS: listener.onCheckLogisticsClick(position); break;
			case COMM: listener.onCommClick(position); break;
			case CHECK_COMM: listener.onCheckCommClick(position); break;
			case PAY: listener.onPayClick(position); break;
			case VIRTUAL_DEL: listener.onVirtualDelClick(position); break;
			case VIRTUAL_COMM: listener.onVirtualCommClick(position); break;
			case VIRTUAL_CHECK_COMM: listener.onVirtualCheckCommClick(position); break;
			case VIRTUAL_REFUND: listener.onVirtualRefundClick(position); break;
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.buy_ordermanager_item, parent, false);
		}
		BuyOrderVo vo = orders.get(position);
		// statusOf returns a two-element array, with the name string at 0 and the int array of
		// actions at 1. The casts below rely on that layout.
		Object[] status = statusOf(vo.getStatus());
		((TextView) convertView.findViewById(R.id.buy_order_item_tv_number)).setText("订单号: " + vo.getOrderNumber());
		((TextView) convertView.findViewById(R.id.buy_order_item_tv_status)).setText((String) status[0]);
		((TextView) convertView.findViewById(R.id.buy_order_item_tv_price)).setText("合计: " + YYGYContants.moneyFlag + vo.getTotalPrice());
		// Each action list holds at most two entries, one for each of the two buttons.
		int[] actions = (int[]) status[1];
		int[] buttonIds = {R.id.buy_order_item_btn_1, R.id.buy_order_item_btn_2};
		for (int i = 0; i < buttonIds.length; i++) {
			Button button = (Button) convertView.findViewById(buttonIds[i]);
			if (i >= actions.length) {
				// Buttons beyond the action count are hidden explicitly because a recycled row may
				// still show them from another order.
				button.setVisibility(View.GONE);
				continue;
			}
			final int action = actions[i];
			button.setVisibility(View.VISIBLE);
			button.setText(ACTION_NAMES[action]);
			// The listener is rebound on each bind so the tap reports this row's position and
			// action.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAction(action, position);
				}
			});
		}
		return convertView;
	}
}
