/*
 * Binds a list of coupons to rows that show each title. A tap on a row's use button becomes a
 * callback with that row's position and the shop logo given at construction. The caller sets the
 * listener afterwards, and until then taps do nothing.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.buy.BuyCouponListVo;

/**
 * Coupons, each with 使用, which hands the coupon's position (and the shop logo given) to the listener.
 */
public class BuyCouponListAdapter extends BaseAdapter {

	public interface onClickGetCoupon {
		void onclickGetCoupon(int position, String shopLogo);

		void getCouponDetailProduct(int position);
	}

	private final ArrayList<BuyCouponListVo> coupons;
	private final Context context;
	private final String shopLogo;
	private onClickGetCoupon listener;

	/**
	 * Keeps the caller's list itself, so getCount and getView read its current contents on every
	 * call.
	 */
	public BuyCouponListAdapter(ArrayList<BuyCouponListVo> coupons, Context context, String shopLogo) {
		this.coupons = coupons;
		this.context = context;
		this.shopLogo = shopLogo;
	}

	public void setOnGetCouponListener(onClickGetCoupon listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.buy_coupon_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.buy_coupon_item_tv_title)).setText(coupons.get(position).getCouponTitle());
		// The listener is set again on each bind because a recycled row would otherwise report the
		// position of the row it first showed.
		convertView.findViewById(R.id.buy_coupon_item_btn_use).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onclickGetCoupon(position, shopLogo);
				}
			}
		});
		return convertView;
	}
}
