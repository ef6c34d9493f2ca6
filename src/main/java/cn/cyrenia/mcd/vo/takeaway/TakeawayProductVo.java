/*
 * Serves both as a menu product and as an order line; menu fields such as stock and monthly sales
 * sit beside order fields such as count and productPrice. Numbers and flags are strings, except
 * shopCartCount, an int, and emptyData, a boolean. Fields that are never filled read null, 0 for
 * shopCartCount or false for emptyData. The specification list starts empty and is returned live.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 外卖商品: a menu product (with its cart count and specifications), and a product line of an order.
 */
public class TakeawayProductVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;
	private String shopcartId;
	private String categoryName;
	private String productName;
	private String prePicUrl;
	/**
	 * price and originalPrice are separate strings, and only originalPrice has a setter, so the
	 * selling price cannot be changed through this class.
	 */
	private String price;
	private String originalPrice;
	private String discount;
	private String likeCount;
	private String stock;
	private String markType;
	private String totalMonthSale;
	private String hotLevel;
	private String isSoldTime;
	private String isSoldOut;
	private String soldTime;
	private String week;
	private String productNumber;
	private String count;
	private String productPrice;
	private String standardStr;
	private String priceSign;
	private String productPic;
	/**
	 * Unlike the other counts this is an int, so it reads 0 rather than null when never set; it
	 * has no setter here.
	 */
	private int shopCartCount;
	/**
	 * A boolean that defaults to false. Besides categoryName and originalPrice, it is the only
	 * field with a setter.
	 */
	private boolean emptyData;
	/**
	 * Each group lists its choices with an addPrice for each, so a line costs the base price plus
	 * the addPrice of each chosen choice; "10" with a "2" choice gives 12, once the strings are
	 * parsed.
	 */
	private ArrayList<TakeawayStandardVo> standardList = new ArrayList<TakeawayStandardVo>();

	public String getProductId() {
		return productId;
	}

	public String getShopcartId() {
		return shopcartId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrePicUrl() {
		return prePicUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public String getStock() {
		return stock;
	}

	public String getMarkType() {
		return markType;
	}

	public String getTotalMonthSale() {
		return totalMonthSale;
	}

	public String getHotLevel() {
		return hotLevel;
	}

	public String getIsSoldTime() {
		return isSoldTime;
	}

	public String getIsSoldOut() {
		return isSoldOut;
	}

	public String getSoldTime() {
		return soldTime;
	}

	public String getWeek() {
		return week;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public String getCount() {
		return count;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getStandardStr() {
		return standardStr;
	}

	public String getPriceSign() {
		return priceSign;
	}

	public String getProductPic() {
		return productPic;
	}

	public int getShopCartCount() {
		return shopCartCount;
	}

	public boolean isEmptyData() {
		return emptyData;
	}

	public void setEmptyData(boolean emptyData) {
		this.emptyData = emptyData;
	}

	public ArrayList<TakeawayStandardVo> getStandardList() {
		return standardList;
	}
}
