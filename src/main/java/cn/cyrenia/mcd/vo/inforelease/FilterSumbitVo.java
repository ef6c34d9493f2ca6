/*
 * Holds one chosen filter option; every field has a getter and a setter, so it can be built field
 * by field before it is sent.
 */
package cn.cyrenia.mcd.vo.inforelease;

/** One chosen filter option, as sent in filterConditionList. */
public class FilterSumbitVo {

	/**
	 * Named like InfoReleaseTemplateOptionVo's option id and InfoReleaseTemplateItemVo's item id;
	 * both are kept as strings exactly as set, with no parsing or checking.
	 */
	private String infoReleaseTemplateOptionId;
	private String infoReleaseTemplateItemId;
	private String type;

	public String getInfoReleaseTemplateOptionId() {
		return infoReleaseTemplateOptionId;
	}

	public void setInfoReleaseTemplateOptionId(String infoReleaseTemplateOptionId) {
		this.infoReleaseTemplateOptionId = infoReleaseTemplateOptionId;
	}

	public String getInfoReleaseTemplateItemId() {
		return infoReleaseTemplateItemId;
	}

	public void setInfoReleaseTemplateItemId(String infoReleaseTemplateItemId) {
		this.infoReleaseTemplateItemId = infoReleaseTemplateItemId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
