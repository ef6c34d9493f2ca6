package cn.cyrenia.mcd.vo.reserve.hotel;

/** One night of a hotel price breakdown: the date, its breakfast code and price. */
public class HotelPriceItemVo {

	private String liveTime;
	private String breakfastType;
	/**
	 * This is the text as received. Parse it before summing the nights.
	 */
	private String price;

	public String getLiveTime() {
		return liveTime;
	}

	public String getBreakfastType() {
		return breakfastType;
	}

	public String getPrice() {
		return price;
	}
}
