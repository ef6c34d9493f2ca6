/*
 * Holds one hotel order's detail; every field has only a getter and is filled reflectively. Dates,
 * counts and prices all stay strings, so any date arithmetic or sum needs parsing first.
 * priceDetail splits the stay into HotelPriceItemVo nights.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import java.util.ArrayList;

/** A hotel order as getHotelOrderDetail gives it; startTime and endTime are "yyyy-MM-dd", location "lng,lat". */
public class HotelOrderVo {

	private String orderState;
	private String payType;
	private String canCancelOrder;
	private String isEvaluate;
	private String shopId;
	private String shopName;
	private String orderPrice;
	private String roomTypeName;
	private String priceName;
	/**
	 * Fixed-width "yyyy-MM-dd" text sorts in date order even as a plain string; turning it into a
	 * date takes a parser with the same pattern.
	 */
	private String startTime;
	private String endTime;
	private String startWeekDay;
	private String endWeekDay;
	/**
	 * Text, and nothing here checks it against the number of priceDetail entries.
	 */
	private String nightNum;
	private String orderNum;
	private String reserveTime;
	private String cancelRuler;
	private String breakfastType;
	private String cancelType;
	private String contactPhone;
	/**
	 * Longitude comes first: splitting "lng,lat" on the comma puts longitude at index 0 and
	 * latitude at index 1.
	 */
	private String location;
	/**
	 * Null when absent; the returned list is the object's own, not a copy.
	 */
	private ArrayList<HotelPriceItemVo> priceDetail;

	public String getOrderState() {
		return orderState;
	}

	public String getPayType() {
		return payType;
	}

	public String getCanCancelOrder() {
		return canCancelOrder;
	}

	public String getIsEvaluate() {
		return isEvaluate;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getPriceName() {
		return priceName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStartWeekDay() {
		return startWeekDay;
	}

	public String getEndWeekDay() {
		return endWeekDay;
	}

	public String getNightNum() {
		return nightNum;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public String getCancelRuler() {
		return cancelRuler;
	}

	public String getBreakfastType() {
		return breakfastType;
	}

	public String getCancelType() {
		return cancelType;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getLocation() {
		return location;
	}

	public ArrayList<HotelPriceItemVo> getPriceDetail() {
		return priceDetail;
	}
}
