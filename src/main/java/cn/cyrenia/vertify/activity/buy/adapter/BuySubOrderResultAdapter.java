/*
 * Shows each submitted order with its number, total, the online pay types it may use and a pay
 * button. The rows only report taps: a pay-type tap gives the listener the row and the type (1
 * Alipay, 2 WeChat), and the pay button gives the row. The highlighted type is read from the
 * order's payType on each bind, so it moves only after that field changes and the list is redrawn.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.vertify.activity.buy.BuySubOrderResult;

/**
 * The submitted orders: number, total, the online pay types the order allows (onlinePayType 1
 * Alipay only, 2 WeChat only, else both; the chosen one marked) and 立即支付.
 */
public class BuySubOrderResultAdapter extends BaseAdapter {

	public interface OnPayTypeChangeListener {
		void onTypeChange(int position, int selectType);

		void onPayOnLine(int position);
	}

	private final Context context;
	private final ArrayList<BuyOrderVo> orders;
	private OnPayTypeChangeListener listener;

	public BuySubOrderResultAdapter(Context context, ArrayList<BuyOrderVo> orders, BuySubOrderResult activity) {
		this.context = context;
		this.orders = orders;
	}

	public void setOnPayTypeChangeListener(OnPayTypeChangeListener listener) {
		this.listener = listener;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.buy_suborderresult_item, parent, false);
		}
		BuyOrderVo vo = orders.get(position);
		((TextView) convertView.findViewById(R.id.buy_suborder_item_tv_number)).setText("订单号: " + vo.getOrderNumber());
		((TextView) convertView.findViewById(R.id.buy_suborder_item_tv_price)).setText("合计: " + YYGYContants.moneyFlag + vo.getTotalPrice());
		// The allowed type is compared as text, so only the values 1 and 2 narrow the choice.
		String allowed = vo.getOnlinePayType() + "";
		int[] viewIds = {R.id.buy_suborder_item_tv_alipay, R.id.buy_suborder_item_tv_wechat};
		for (int i = 0; i < viewIds.length; i++) {
			final int type = i + 1;
			TextView typeView = (TextView) convertView.findViewById(viewIds[i]);
			// E.g. with onlinePayType 2, both tests fail for Alipay (type 1), so it is hidden; the
			// second test passes for WeChat (type 2). With any other value the first test passes
			// and both types show.
			boolean shown = !("1".equals(allowed) || "2".equals(allowed)) || allowed.equals("" + type);
			typeView.setVisibility(shown ? View.VISIBLE : View.GONE);
			// Every bind sets both visibility and colour because a recycled row keeps the last
			// order's state.
			typeView.setBackgroundColor(vo.getPayType() == type ? Color.parseColor("#3fc2f9") : Color.TRANSPARENT);
			typeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onTypeChange(position, type);
					}
				}
			});
		}
		convertView.findViewById(R.id.buy_suborder_item_btn_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPayOnLine(position);
				}
			}
		});
		return convertView;
	}
}
