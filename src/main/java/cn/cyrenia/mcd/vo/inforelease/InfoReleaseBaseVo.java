/*
 * Holds the category home's header data; every field has only a getter, so values are filled
 * reflectively.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/** The category home's header: gallery, headlines and sub-categories. */
public class InfoReleaseBaseVo {

	/**
	 * Flags kept as strings, so callers compare text values, not booleans.
	 */
	private String showGallery;
	private String showHeadLine;
	private String topBgUrl;
	private String headLinePic;
	/**
	 * None of the three lists is initialized, so each stays null when the data leaves it out;
	 * callers check for null before iterating.
	 */
	private ArrayList<InfoListBaseVo> headBannerList;
	private ArrayList<InfoListBaseVo> headLineList;
	private ArrayList<InfoListBaseVo> categoryAppSubList;

	public String getShowGallery() {
		return showGallery;
	}

	public String getShowHeadLine() {
		return showHeadLine;
	}

	public String getTopBgUrl() {
		return topBgUrl;
	}

	public String getHeadLinePic() {
		return headLinePic;
	}

	public ArrayList<InfoListBaseVo> getHeadBannerList() {
		return headBannerList;
	}

	public ArrayList<InfoListBaseVo> getHeadLineList() {
		return headLineList;
	}

	public ArrayList<InfoListBaseVo> getCategoryAppSubList() {
		return categoryAppSubList;
	}
}
