/*
 * Holds a sub-category's search template: the show flags and the filter items, all getter-only and
 * filled reflectively.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.List;

/** The sub-category's search template: filter items and which controls show. */
public class InfoSearchDetailVo {

	private String isFilter;
	private String showDistance;
	private String showPrice;
	private String isCategoryAppSubCates;
	/**
	 * Declared as List rather than ArrayList; null when no items arrive, and each item carries its
	 * own option list.
	 */
	private List<InfoReleaseTemplateItemVo> infoReleaseTemplateItemList;

	public String getIsFilter() {
		return isFilter;
	}

	public String getShowDistance() {
		return showDistance;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public String getIsCategoryAppSubCates() {
		return isCategoryAppSubCates;
	}

	public List<InfoReleaseTemplateItemVo> getInfoReleaseTemplateItemList() {
		return infoReleaseTemplateItemList;
	}
}
