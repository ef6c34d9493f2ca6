package cn.cyrenia.mcd.vo.buy;

/**
 * Why an item of a submitted order can't be had (out of stock).
 */
public class BuyTempOrderReasonVo {
	/**
	 * Both ids are text, as in BuyTempOrderItemVo.
	 */
	private String productId;
	private String standardId;
	private String reason;

	public String getProductId() {
		return productId;
	}

	public String getStandardId() {
		return standardId;
	}

	public String getReason() {
		return reason;
	}
}
