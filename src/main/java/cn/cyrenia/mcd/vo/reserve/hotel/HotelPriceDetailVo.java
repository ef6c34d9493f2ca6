/*
 * Holds a booking's price summary and its per-night HotelPriceItemVo list; every field has only a
 * getter.
 */
package cn.cyrenia.mcd.vo.reserve.hotel;

import java.util.ArrayList;

/** The price of a hotel booking as getHotelOrderPriceDetail gives it, with its nights. */
public class HotelPriceDetailVo {

	private String hotelName;
	private String name;
	private String priceName;
	/**
	 * Text, and not computed from priceDetail here, so any sum of the nights has to be parsed and
	 * added by the caller.
	 */
	private String totalPrice;
	private String breakfastType;
	private String cancelType;
	private String cancelRuler;
	/**
	 * Null until filled.
	 */
	private ArrayList<HotelPriceItemVo> priceDetail;

	public String getHotelName() {
		return hotelName;
	}

	public String getName() {
		return name;
	}

	public String getPriceName() {
		return priceName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getBreakfastType() {
		return breakfastType;
	}

	public String getCancelType() {
		return cancelType;
	}

	public String getCancelRuler() {
		return cancelRuler;
	}

	public ArrayList<HotelPriceItemVo> getPriceDetail() {
		return priceDetail;
	}
}
