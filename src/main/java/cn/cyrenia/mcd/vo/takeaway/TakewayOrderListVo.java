/*
 * Holds one row of the order list: ids, shop name, counts, status and refund fields, payment type
 * and the row's products. Apart from the product list every value is a string, so statuses are
 * compared as text and amounts need parsing. totalNumber, orderPrice and refundType have getters
 * only; the other plain fields can be rewritten, so a row can be updated in place.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of the user's takeaway orders (getTakeawayOrderList's orderList).
 */
public class TakewayOrderListVo implements Serializable {

	/**
	 * Left at 1 so that serialized rows stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String shopId;
	private String shopName;
	/**
	 * totalNumber and orderPrice are strings, such as "3" and "25.5", so treat them as numbers
	 * only after parsing.
	 */
	private String totalNumber;
	private String orderPrice;
	private String orderStatus;
	private String refundStatus;
	/**
	 * refundType sits beside refundStatus but, unlike it, has no setter.
	 */
	private String refundType;
	private String canRefund;
	private String isMerchantDelivery;
	private String riderDistance;
	private String type;
	private String isComm;
	private String payType;
	/**
	 * Starts empty and is shared with callers through getProductList; setProductList(null) makes
	 * later reads return null.
	 */
	private ArrayList<TakeawayProductVo> productList = new ArrayList<TakeawayProductVo>();

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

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

	public String getTotalNumber() {
		return totalNumber;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getRefundType() {
		return refundType;
	}

	public String getCanRefund() {
		return canRefund;
	}

	public void setCanRefund(String canRefund) {
		this.canRefund = canRefund;
	}

	public String getIsMerchantDelivery() {
		return isMerchantDelivery;
	}

	public void setIsMerchantDelivery(String isMerchantDelivery) {
		this.isMerchantDelivery = isMerchantDelivery;
	}

	public String getRiderDistance() {
		return riderDistance;
	}

	public void setRiderDistance(String riderDistance) {
		this.riderDistance = riderDistance;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsComm() {
		return isComm;
	}

	public void setIsComm(String isComm) {
		this.isComm = isComm;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public ArrayList<TakeawayProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<TakeawayProductVo> productList) {
		this.productList = productList;
	}
}
