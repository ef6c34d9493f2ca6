package cn.cyrenia.mcd.vo.inforelease;

import java.util.List;

/** The sub-category's search template: filter items and which controls show. */
public class InfoSearchDetailVo {

	private String isFilter;
	private String showDistance;
	private String showPrice;
	private String isCategoryAppSubCates;
	private List<InfoReleaseTemplateItemVo> infoReleaseTemplateItemList;

	public String getIsFilter() {
		return isFilter;
	}

	public void setIsFilter(String isFilter) {
		this.isFilter = isFilter;
	}

	public String getShowDistance() {
		return showDistance;
	}

	public void setShowDistance(String showDistance) {
		this.showDistance = showDistance;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public String getIsCategoryAppSubCates() {
		return isCategoryAppSubCates;
	}

	public void setIsCategoryAppSubCates(String isCategoryAppSubCates) {
		this.isCategoryAppSubCates = isCategoryAppSubCates;
	}

	public List<InfoReleaseTemplateItemVo> getInfoReleaseTemplateItemList() {
		return infoReleaseTemplateItemList;
	}

	public void setInfoReleaseTemplateItemList(List<InfoReleaseTemplateItemVo> infoReleaseTemplateItemList) {
		this.infoReleaseTemplateItemList = infoReleaseTemplateItemList;
	}
}
