/*
 * Holds the 推广个人中心 reply as deserialised fields, read only through getters, with no checks or
 * conversions.
 */
package cn.cyrenia.mcd.vo.appSpread;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推广个人中心
 */
public class SpreadPersonCenterVo implements Serializable {
	private String userName;
	private String avatarUrl;
	private String gradeName;
	/**
	 * Text, not a number, so a caller must parse it before doing any arithmetic.
	 */
	private String points;
	/** 会员层级 "1" to "3" */
	private String memberType;
	private String oneNumber;
	private String twoNumber;
	private String threeNumber;
	private String spreadTxt;
	private String spreadUrl;
	private String baikeUrl;
	/** 佣金商城商品数 */
	private int productCount;
	/**
	 * Null when the reply omits it, because no default list is created here, unlike FreePageVo's
	 * item.
	 */
	private ArrayList<SpreadProductVo> goodsRecommendList;

	public String getUserName() { return userName; }
	public String getAvatarUrl() { return avatarUrl; }
	public String getGradeName() { return gradeName; }
	public String getPoints() { return points; }
	public String getMemberType() { return memberType; }
	public String getOneNumber() { return oneNumber; }
	public String getTwoNumber() { return twoNumber; }
	public String getThreeNumber() { return threeNumber; }
	public String getSpreadTxt() { return spreadTxt; }
	public String getSpreadUrl() { return spreadUrl; }
	public String getBaikeUrl() { return baikeUrl; }
	/**
	 * A primitive int, so a reply without productCount reads as 0 rather than null.
	 */
	public int getProductCount() { return productCount; }
	public ArrayList<SpreadProductVo> getGoodsRecommendList() { return goodsRecommendList; }
}
