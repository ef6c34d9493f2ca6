/*
 * One activity within a shop group of the temporary order (BuyTempOrderVoNew.activeItem), listing
 * its BuyTempOrderItemVo lines. Only the coupon pair can change after parsing, so choosing a
 * coupon means setting couponsIssueId and couponTitle together.
 */
package cn.cyrenia.mcd.vo.buy;

import java.util.ArrayList;

/**
 * An activity of a shop in the temporary order, its coupon and its product lines.
 */
public class BuyTempActiveItemVo {
	private String activityId;
	private String activityType;
	private String type;
	private String activityTitle;
	private String isPlantActive;
	private String totalPrice;
	/**
	 * Text here, while BuyTempOrderActivityItemVo keeps couponsIssueId as an int, so copying it
	 * into a request needs a parse.
	 */
	private String couponsIssueId;
	private String couponTitle;
	/**
	 * Null if the reply omits orderItem, because no empty list is created.
	 */
	private ArrayList<BuyTempOrderItemVo> orderItem;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityType() {
		return activityType;
	}

	public String getType() {
		return type;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public String getIsPlantActive() {
		return isPlantActive;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getCouponsIssueId() {
		return couponsIssueId;
	}

	public void setCouponsIssueId(String couponsIssueId) {
		this.couponsIssueId = couponsIssueId;
	}

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public ArrayList<BuyTempOrderItemVo> getOrderItem() {
		return orderItem;
	}
}
