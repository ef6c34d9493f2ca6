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
	private int shopCartCount;
	private boolean emptyData;
	private ArrayList<TakeawayStandardVo> standardList = new ArrayList<TakeawayStandardVo>();

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getShopcartId() {
		return shopcartId;
	}

	public void setShopcartId(String shopcartId) {
		this.shopcartId = shopcartId;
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

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrePicUrl() {
		return prePicUrl;
	}

	public void setPrePicUrl(String prePicUrl) {
		this.prePicUrl = prePicUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getMarkType() {
		return markType;
	}

	public void setMarkType(String markType) {
		this.markType = markType;
	}

	public String getTotalMonthSale() {
		return totalMonthSale;
	}

	public void setTotalMonthSale(String totalMonthSale) {
		this.totalMonthSale = totalMonthSale;
	}

	public String getHotLevel() {
		return hotLevel;
	}

	public void setHotLevel(String hotLevel) {
		this.hotLevel = hotLevel;
	}

	public String getIsSoldTime() {
		return isSoldTime;
	}

	public void setIsSoldTime(String isSoldTime) {
		this.isSoldTime = isSoldTime;
	}

	public String getIsSoldOut() {
		return isSoldOut;
	}

	public void setIsSoldOut(String isSoldOut) {
		this.isSoldOut = isSoldOut;
	}

	public String getSoldTime() {
		return soldTime;
	}

	public void setSoldTime(String soldTime) {
		this.soldTime = soldTime;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getStandardStr() {
		return standardStr;
	}

	public void setStandardStr(String standardStr) {
		this.standardStr = standardStr;
	}

	public String getPriceSign() {
		return priceSign;
	}

	public void setPriceSign(String priceSign) {
		this.priceSign = priceSign;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public int getShopCartCount() {
		return shopCartCount;
	}

	public void setShopCartCount(int shopCartCount) {
		this.shopCartCount = shopCartCount;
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

	public void setStandardList(ArrayList<TakeawayStandardVo> standardList) {
		this.standardList = standardList;
	}
}
