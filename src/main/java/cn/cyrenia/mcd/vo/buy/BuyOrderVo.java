package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * An order of the member's order list (also the order carried to the pay result page).
 */
public class BuyOrderVo implements Serializable {
	private String id;
	private String orderNumber;
	/**
	 * The price is kept as the reply's text, so no rounding happens here.
	 */
	private String totalPrice;
	private String status;
	private String isVirtual;
	private String isGroup;
	private String groupId;
	private String groupProductId;
	private String managerOrderId;
	private String refundStatus;
	private String logId;
	private String logisticUrl;
	private String onlinePayType;
	/**
	 * This class does not extend BaseReturnVo, so count is only what the reply gives it.
	 */
	private int count;
	/**
	 * payType is an int while onlinePayType is text. It is 0 until parsed or set.
	 */
	private int payType;

	public String getId() {
		return id;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getStatus() {
		return status;
	}

	public String getIsVirtual() {
		return isVirtual;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupProductId() {
		return groupProductId;
	}

	public String getManagerOrderId() {
		return managerOrderId;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public String getLogId() {
		return logId;
	}

	public String getLogisticUrl() {
		return logisticUrl;
	}

	public String getOnlinePayType() {
		return onlinePayType;
	}

	public int getCount() {
		return count;
	}

	public int getPayType() {
		return payType;
	}

	/** The pay type chosen on the submitted-order screen becomes the order's pay type (1 Alipay, 2 WeChat). */
	public void setCurrentSelectType(int currentSelectType) {
		// This overwrites whatever payType the reply held, and the value isn't checked against 1
		// or 2.
		this.payType = currentSelectType;
	}
}
