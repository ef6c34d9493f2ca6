/*
 * Carries one takeaway order as flat string fields grouped by concern: order status and times, the
 * shop, the rider, refund and review state, the fee breakdown, the customer-service chat account
 * and the delivery contact, with the ordered products in a list. Every value except the list is a
 * string, so statuses and flags are compared as text, amounts are parsed before arithmetic, and a
 * field that is never filled reads null. Setters cover only the fields that can be rewritten after
 * loading; the others have getters only. The product list starts empty and getProductList returns
 * that same list, so changes made through it change this order.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One takeaway order (takeawayOrderDetail): status, shop, rider, money and products.
 */
public class TakewayOrderDetailVo implements Serializable {

	/**
	 * Stays 1 so that serialized orders keep matching this class.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	/**
	 * orderStatus, type and payType are strings with setters, so updating an order's state in
	 * place means writing new text here; there is no enum.
	 */
	private String orderStatus;
	private String type;
	private String orderTime;
	private String orderNumber;
	private String createTime;
	private String payType;
	private String onlinePayType;
	private String remark;
	/**
	 * A count kept as text with no setter, so it can be read but not changed here.
	 */
	private String tablewareNum;
	private String showPackName;
	private String reachTime;
	private String latestTakeTime;
	private String shopId;
	private String shopName;
	private String shopAddress;
	private String shopLocation;
	private String shopPhone;
	private String distance;
	/**
	 * The rider's name, star rating, phone and picture have no setters, so they stay as loaded.
	 */
	private String deliveryName;
	private String deliveryStar;
	private String deliveryPhone;
	private String deliveryPicUrl;
	/**
	 * A flag held as text. Like riderDistance it has a setter, so both can be replaced after
	 * loading.
	 */
	private String isMerchantDelivery;
	private String riderDistance;
	/**
	 * riderLocation and userLocation are single strings with no setters, so any map use has to
	 * split and parse them first.
	 */
	private String riderLocation;
	private String userLocation;
	/**
	 * Review state held as text. It has a setter, as do refundStatus and canRefund, so all three
	 * can be changed after the order is loaded.
	 */
	private String isComm;
	private String refundStatus;
	private String canRefund;
	/**
	 * The fee fields from here to totalPrice are strings. Summing packageFee "1" and deliveryPrice
	 * "4" needs parsing first, because string concatenation yields "14".
	 */
	private String packageFee;
	private String deliveryPrice;
	private String reducePrice;
	private String newUserReduce;
	/**
	 * couponPrice and totalPreferential have no setters, unlike the other amounts around them.
	 */
	private String couponPrice;
	private String totalPreferential;
	private String totalPrice;
	/**
	 * The service fields describe the chat account for this order, and only serviceHeadFace can be
	 * changed here.
	 */
	private String serviceOpenState;
	private String serviceId;
	private String serviceHeadFace;
	private String serviceJIDUserName;
	private String serviceUserNickName;
	/**
	 * deliveryAddress has no setter while contactPerson, sex and contactPhone do, so the address
	 * stays as loaded.
	 */
	private String deliveryAddress;
	private String contactPerson;
	private String sex;
	private String contactPhone;
	/**
	 * Starts empty. setProductList swaps in another list, and passing null makes getProductList
	 * return null.
	 */
	private ArrayList<TakeawayProductVo> productList = new ArrayList<TakeawayProductVo>();

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getOnlinePayType() {
		return onlinePayType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTablewareNum() {
		return tablewareNum;
	}

	public String getShowPackName() {
		return showPackName;
	}

	public void setShowPackName(String showPackName) {
		this.showPackName = showPackName;
	}

	public String getReachTime() {
		return reachTime;
	}

	public String getLatestTakeTime() {
		return latestTakeTime;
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

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopLocation() {
		return shopLocation;
	}

	public void setShopLocation(String shopLocation) {
		this.shopLocation = shopLocation;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public String getDeliveryStar() {
		return deliveryStar;
	}

	public String getDeliveryPhone() {
		return deliveryPhone;
	}

	public String getDeliveryPicUrl() {
		return deliveryPicUrl;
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

	public String getRiderLocation() {
		return riderLocation;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public String getIsComm() {
		return isComm;
	}

	public void setIsComm(String isComm) {
		this.isComm = isComm;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getCanRefund() {
		return canRefund;
	}

	public void setCanRefund(String canRefund) {
		this.canRefund = canRefund;
	}

	public String getPackageFee() {
		return packageFee;
	}

	public void setPackageFee(String packageFee) {
		this.packageFee = packageFee;
	}

	public String getDeliveryPrice() {
		return deliveryPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getReducePrice() {
		return reducePrice;
	}

	public void setReducePrice(String reducePrice) {
		this.reducePrice = reducePrice;
	}

	public String getNewUserReduce() {
		return newUserReduce;
	}

	public void setNewUserReduce(String newUserReduce) {
		this.newUserReduce = newUserReduce;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public String getTotalPreferential() {
		return totalPreferential;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getServiceOpenState() {
		return serviceOpenState;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceHeadFace() {
		return serviceHeadFace;
	}

	public void setServiceHeadFace(String serviceHeadFace) {
		this.serviceHeadFace = serviceHeadFace;
	}

	public String getServiceJIDUserName() {
		return serviceJIDUserName;
	}

	public String getServiceUserNickName() {
		return serviceUserNickName;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public ArrayList<TakeawayProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<TakeawayProductVo> productList) {
		this.productList = productList;
	}
}
