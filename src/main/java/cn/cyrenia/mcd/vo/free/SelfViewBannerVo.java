/*
 * Holds a banner block's shared look and its entries; every field has only a getter, so values are
 * filled reflectively.
 */
package cn.cyrenia.mcd.vo.free;

import java.util.ArrayList;

/**
 * 动态头条/banner的数据: the icon, the background (type "1" a colour, "2" a picture) and the items.
 */
public class SelfViewBannerVo {
	private String headLineIcon;
	private String backgroundType;
	private String rgb;
	private String backgroundpicUrl;
	/**
	 * Starts as an empty list rather than null, and the getter hands out this same list, so
	 * changes made through it change this object.
	 */
	private ArrayList<SelfViewBannerItemVo> galleryList = new ArrayList<SelfViewBannerItemVo>();

	public String getHeadLineIcon() {
		return headLineIcon;
	}

	public String getBackgroundType() {
		return backgroundType;
	}

	public String getRgb() {
		return rgb;
	}

	public String getBackgroundpicUrl() {
		return backgroundpicUrl;
	}

	public ArrayList<SelfViewBannerItemVo> getGalleryList() {
		return galleryList;
	}
}
