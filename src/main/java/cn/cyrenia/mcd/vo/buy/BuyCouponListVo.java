package cn.cyrenia.mcd.vo.buy;

/**
 * A coupon the member can use.
 */
public class BuyCouponListVo {
	/**
	 * The id is text. Absent fields stay null.
	 */
	private String couponId;
	private String couponTitle;

	public String getCouponId() {
		return couponId;
	}

	public String getCouponTitle() {
		return couponTitle;
	}
}
