/*
 * One 推荐商品 row, an element of SpreadPersonCenterVo's goodsRecommendList; all five fields are text,
 * the id included.
 */
package cn.cyrenia.mcd.vo.appSpread;

import java.io.Serializable;

/**
 * 推荐商品
 */
public class SpreadProductVo implements Serializable {
	private String productId;
	private String productName;
	private String picUrl;
	private String productMsg;
	/**
	 * Held as given; nothing here encodes or checks it.
	 */
	private String productUrl;

	public String getProductId() { return productId; }
	public String getProductName() { return productName; }
	public String getPicUrl() { return picUrl; }
	public String getProductMsg() { return productMsg; }
	public String getProductUrl() { return productUrl; }
}
