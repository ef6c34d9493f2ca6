/*
 * Carries the summary of a takeaway order before it is submitted: the shop and its location, the
 * payment and pickup options offered, the price breakdown, the products and the delivery days to
 * choose from. Money, counts and flags are all strings, so callers parse them before any
 * arithmetic and test flags by comparing text. Only some fields have setters, and the rest can
 * only be read through this class. Both lists start empty and are returned live, so edits made
 * through the getters land in this object.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The order summary before a takeaway order is submitted (getTakeawaySubmitOrderDetail_new).
 */
public class TakeawayCommitDetailVo implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String shopName;
	private String shopAddress;
	private String shopLocation;
	private String protocol;
	/**
	 * This flag and the have, show and support fields after it are held as text, not booleans, so
	 * a field that is never filled reads null rather than false.
	 */
	private String isSupportSelfTake;
	private String haveWexinPay;
	private String haveAlipay;
	private String haveCod;
	private String showPackName;
	private String isShowTableWare;
	private String isSupportTicket;
	private String distance;
	/**
	 * The price fields from here on are strings. Adding "12.5" and "3" needs parsing first,
	 * because string concatenation would give "12.53".
	 */
	private String preferencePrice;
	private String deliveryPrice;
	private String packageFee;
	private String totalPrice;
	private String originalPrice;
	private String fastDeliveryTime;
	private String pickUserPhone;
	private String couponCount;
	private String reducePrice;
	private String newUserReduce;
	private String proSumCount;
	/**
	 * Starts as an empty list. setProductList replaces the reference, so passing null makes
	 * getProductList return null.
	 */
	private ArrayList<TakeawayProductVo> productList = new ArrayList<TakeawayProductVo>();
	/**
	 * The list nests two levels: each TakeawayDayTimeVo has its own select flag and list of hours,
	 * and each hour has its own select flag, so a selection is recorded per day and per hour.
	 */
	private ArrayList<TakeawayDayTimeVo> deliveryTime = new ArrayList<TakeawayDayTimeVo>();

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

	public String getProtocol() {
		return protocol;
	}

	public String getIsSupportSelfTake() {
		return isSupportSelfTake;
	}

	public String getHaveWexinPay() {
		return haveWexinPay;
	}

	public String getHaveAlipay() {
		return haveAlipay;
	}

	public String getHaveCod() {
		return haveCod;
	}

	public String getShowPackName() {
		return showPackName;
	}

	public void setShowPackName(String showPackName) {
		this.showPackName = showPackName;
	}

	public String getIsShowTableWare() {
		return isShowTableWare;
	}

	public String getIsSupportTicket() {
		return isSupportTicket;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPreferencePrice() {
		return preferencePrice;
	}

	public String getDeliveryPrice() {
		return deliveryPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getPackageFee() {
		return packageFee;
	}

	public void setPackageFee(String packageFee) {
		this.packageFee = packageFee;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getFastDeliveryTime() {
		return fastDeliveryTime;
	}

	public String getPickUserPhone() {
		return pickUserPhone;
	}

	public String getCouponCount() {
		return couponCount;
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

	public String getProSumCount() {
		return proSumCount;
	}

	public ArrayList<TakeawayProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<TakeawayProductVo> productList) {
		this.productList = productList;
	}

	public ArrayList<TakeawayDayTimeVo> getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(ArrayList<TakeawayDayTimeVo> deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
}
