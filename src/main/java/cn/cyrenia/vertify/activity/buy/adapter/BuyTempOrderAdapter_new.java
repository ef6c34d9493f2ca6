/*
 * Drives the expandable list of the order confirmation screen, built from the list given at
 * construction: one group per shop order and one child per activity within it. Group and child
 * rows start BuyOrderRemark and BuyUsefulCoupon through the BuyOrderTempNew activity for a result.
 * They pass the positions they came from so the activity can place the answer. Pay-choice taps go
 * straight to activity.setPayType. saveOrder and getIds later read the same list, including
 * whatever the activity has written back into it, to build the submitted carts and the product id
 * string.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.buy.BuyTempActiveItemVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderActivityItemVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderItemVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderVoNew;
import cn.cyrenia.mcd.vo.buy.CartsVo;
import cn.cyrenia.vertify.activity.buy.BuyActivityDetailWebView;
import cn.cyrenia.vertify.activity.buy.BuyBaseParam;
import cn.cyrenia.vertify.activity.buy.BuyOrderRemark;
import cn.cyrenia.vertify.activity.buy.BuyOrderTempNew;
import cn.cyrenia.vertify.activity.buy.BuyUsefulCoupon;

/**
 * The temporary order: a group for each shop (its pay choice, remark and total), a child for each
 * of its activities (its title, which opens its page, the product lines, out-of-stock ones with
 * their reason, and the coupon).
 */
public class BuyTempOrderAdapter_new extends BaseExpandableListAdapter {
	private final Context context;
	private final BuyOrderTempNew activity;
	private final ArrayList<BuyTempOrderVoNew> orders;

	public BuyTempOrderAdapter_new(Context context, BuyOrderTempNew activity, ArrayList<BuyTempOrderVoNew> orders,
			String virtualFlag) {
		this.context = context;
		this.activity = activity;
		this.orders = orders;
	}

	/** The shops' parts of the order to submit. */
	public List<CartsVo> saveOrder() {
		ArrayList<CartsVo> carts = new ArrayList<CartsVo>();
		for (BuyTempOrderVoNew order : orders) {
			CartsVo cart = new CartsVo();
			cart.setShopId(order.getShopId());
			cart.setPayType(order.getIsSelPayOnLine());
			cart.setRemark(order.getRemark());
			ArrayList<BuyTempOrderActivityItemVo> items = new ArrayList<BuyTempOrderActivityItemVo>();
			for (BuyTempActiveItemVo active : order.getActiveItem()) {
				BuyTempOrderActivityItemVo item = new BuyTempOrderActivityItemVo();
				item.setActivityId(active.getActivityId());
				item.setActivityType(active.getActivityType());
				item.setType(active.getType());
				// A missing coupon becomes 0. A coupon id that is not a decimal integer makes
				// Integer.parseInt throw NumberFormatException, and the whole call fails.
				item.setCouponsIssueId(active.getCouponsIssueId() == null ? 0 : Integer.parseInt(active.getCouponsIssueId()));
				items.add(item);
			}
			cart.setActiveItem(items);
			carts.add(cart);
		}
		return carts;
	}

	/** The ids of all product lines, comma separated. */
	public String getIds() {
		StringBuilder ids = new StringBuilder();
		for (BuyTempOrderVoNew order : orders) {
			for (BuyTempActiveItemVo active : order.getActiveItem()) {
				for (BuyTempOrderItemVo item : active.getOrderItem()) {
					ids.append(ids.length() > 0 ? "," : "").append(item.getId());
				}
			}
		}
		return ids.toString();
	}

	@Override
	public int getGroupCount() {
		return orders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return orders.get(groupPosition).getActiveItem().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return orders.get(groupPosition).getActiveItem().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.buy_temporder_group, parent, false);
		}
		// order is final so the click listeners below can hold it. They call getRemark at tap
		// time, so a remark written back since the bind is the one sent.
		final BuyTempOrderVoNew order = orders.get(groupPosition);
		((TextView) convertView.findViewById(R.id.buy_temporder_group_tv_shop)).setText(order.getShopName());
		((TextView) convertView.findViewById(R.id.buy_temporder_group_tv_total)).setText("小计: " + YYGYContants.moneyFlag + order.getTotalPrice());
		TextView remarkView = (TextView) convertView.findViewById(R.id.buy_temporder_group_tv_remark);
		remarkView.setText("备注: " + (order.getRemark() == null ? "" : order.getRemark()));
		remarkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BuyOrderRemark.class);
				// The group position travels through BuyOrderRemark and comes back as its position
				// extra, letting the activity find the shop the remark belongs to.
				intent.putExtra("position", groupPosition);
				intent.putExtra("remark", order.getRemark());
				// Started on the activity rather than the context, so the result reaches
				// BuyOrderTempNew's onActivityResult under REQUEST_CODE_GET_REMARK.
				activity.startActivityForResult(intent, BuyBaseParam.REQUEST_CODE_GET_REMARK);
			}
		});
		// Parallel arrays: "1" goes with the online view and "0" with the delivery view. The one
		// equal to the order's isSelPayOnLine is highlighted, and saveOrder sends that same value
		// as the pay type.
		String[] payTypes = {"1", "0"};
		int[] payViews = {R.id.buy_temporder_group_tv_online, R.id.buy_temporder_group_tv_delivery};
		for (int i = 0; i < payViews.length; i++) {
			final String payType = payTypes[i];
			TextView payView = (TextView) convertView.findViewById(payViews[i]);
			payView.setBackgroundColor(payType.equals(order.getIsSelPayOnLine()) ? Color.parseColor("#3fc2f9") : Color.TRANSPARENT);
			payView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.setPayType(groupPosition, payType);
				}
			});
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.buy_temporder_child, parent, false);
		}
		final BuyTempActiveItemVo active = orders.get(groupPosition).getActiveItem().get(childPosition);
		TextView activityView = (TextView) convertView.findViewById(R.id.buy_temporder_child_tv_activity);
		activityView.setText(active.getActivityTitle());
		activityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, BuyActivityDetailWebView.class).putExtra("activityId", active.getActivityId())
						.putExtra("activityType", active.getActivityType()).putExtra("activityTitle", active.getActivityTitle()));
			}
		});
		LinearLayout productsLayout = (LinearLayout) convertView.findViewById(R.id.buy_temporder_child_ll_products);
		// A recycled child still holds the product lines of the activity it last showed, so they
		// are cleared before this one's are added.
		productsLayout.removeAllViews();
		for (BuyTempOrderItemVo item : active.getOrderItem()) {
			TextView line = new TextView(context);
			// E.g. a line with no stock shows its name, count and price followed by 缺货 and the
			// reason, in red. Stocked lines are dark grey with no reason.
			line.setText(item.getProductName() + " x" + item.getCount() + "  " + YYGYContants.moneyFlag + item.getPrice()
					+ (item.isHaveStore() ? "" : "  缺货: " + item.getReason()));
			line.setTextColor(item.isHaveStore() ? Color.DKGRAY : Color.RED);
			productsLayout.addView(line);
		}
		TextView couponView = (TextView) convertView.findViewById(R.id.buy_temporder_child_tv_coupon);
		// A null coupon title shows the prompt 选择优惠券 instead.
		couponView.setText("优惠券: " + (active.getCouponTitle() == null ? "选择优惠券" : active.getCouponTitle()));
		couponView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BuyUsefulCoupon.class);
				intent.putExtra("isPlantActive", active.getIsPlantActive());
				intent.putExtra("activeId", active.getActivityId());
				intent.putExtra("price", active.getTotalPrice());
				// Both positions go with the request so the chosen coupon can be written back to
				// this exact activity of this shop.
				intent.putExtra("groupPosition", groupPosition);
				intent.putExtra("childPosition", childPosition);
				activity.startActivityForResult(intent, BuyBaseParam.REQUEST_CODE_GET_COUPONID);
			}
		});
		return convertView;
	}
}
