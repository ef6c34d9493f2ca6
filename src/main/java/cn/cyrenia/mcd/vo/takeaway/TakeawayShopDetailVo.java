/*
 * Holds one takeaway shop, used both as a row of the shop list and as the full shop detail, on top
 * of whatever BaseReturnVo adds. All values are strings, so layoutStyle and orderMode are compared
 * as text; for example, "2".equals(getLayoutStyle()) tests for the two-column layout. Only some
 * fields have setters, and the rest are read-only here.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/**
 * 外卖商家: a shop-list row, and the shop detail (layoutStyle 1 list / 2 two columns / 3 cards, orderMode).
 */
public class TakeawayShopDetailVo extends BaseReturnVo implements Serializable {

	/**
	 * Kept at 1 so that older serialized forms stay readable.
	 */
	private static final long serialVersionUID = 1L;

	private String shopId;
	private String shopName;
	private String shopLogo;
	private String score;
	private String monthSale;
	private String startPrice;
	private String deliveryPrice;
	private String deliveryTime;
	private String distance;
	private String isRest;
	private String shopPhone;
	private String shopAddress;
	private String notice;
	/**
	 * The layout is one of "1", "2" or "3" as text; null or any other value matches none of the
	 * layouts.
	 */
	private String layoutStyle;
	private String orderMode;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getScore() {
		return score;
	}

	public String getMonthSale() {
		return monthSale;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public String getDeliveryPrice() {
		return deliveryPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getNotice() {
		return notice;
	}

	public String getLayoutStyle() {
		return layoutStyle;
	}

	public String getOrderMode() {
		return orderMode;
	}
}
