/*
 * One product line of the temporary order; price and count are text, and the stock state can be
 * changed after parsing.
 */
package cn.cyrenia.mcd.vo.buy;

/**
 * A product line of the temporary order; haveStore false marks it out of stock with its reason.
 */
public class BuyTempOrderItemVo {
	private String id;
	private String productId;
	private String standardId;
	private String productName;
	private String price;
	private String count;
	/**
	 * Defaults to true, so a line counts as in stock until it is marked otherwise.
	 */
	private boolean haveStore = true;
	private String reason;

	public String getId() {
		return id;
	}

	public String getProductId() {
		return productId;
	}

	public String getStandardId() {
		return standardId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getCount() {
		return count;
	}

	public boolean isHaveStore() {
		return haveStore;
	}

	public void setHaveStore(boolean haveStore) {
		this.haveStore = haveStore;
	}

	public String getReason() {
		return reason;
	}

	/**
	 * Set together with setHaveStore(false); BuyTempOrderReasonVo carries the matching productId,
	 * standardId and reason.
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
}
