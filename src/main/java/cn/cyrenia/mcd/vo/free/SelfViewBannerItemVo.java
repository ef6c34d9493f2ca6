/*
 * Holds one headline or banner entry; every field has only a getter, so values are filled
 * reflectively and only read afterwards.
 */
package cn.cyrenia.mcd.vo.free;

/**
 * 一条头条/banner: what it shows and the screen a tap opens (dynamicType, dynamincId).
 */
public class SelfViewBannerItemVo {
	private String name;
	private String label;
	private String picUrl;
	/**
	 * An int, so an absent value reads as 0 rather than null, unlike the string ids beside it.
	 */
	private int dynamicType;
	private String dynamincId;
	private String shopId;
	private String sourceId;

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getDynamicType() {
		return dynamicType;
	}

	public String getDynamincId() {
		return dynamincId;
	}

	public String getShopId() {
		return shopId;
	}

	public String getSourceId() {
		return sourceId;
	}
}
