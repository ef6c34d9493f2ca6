/*
 * Holds one answered row of the publish form. It is built through setters and read back through
 * getters, except for lat, lng and configOptionIds.
 */
package cn.cyrenia.mcd.vo.inforelease;

/** One answered row of the publish form, as sent in templateItems. */
public class InfoReleaseSubTemplateVo {

	private String templateItemId;
	private String itemType;
	private String submitText;
	/**
	 * optionId and optionId1 are separate slots, each null until set; nothing in this class ties
	 * one to the other.
	 */
	private String optionId;
	private String optionId1;
	/**
	 * lat, lng and configOptionIds have setters but no getters, so outside code reads them only
	 * through reflection, such as a serializer.
	 */
	private String lat;
	private String lng;
	private String configOptionIds;

	public String getTemplateItemId() {
		return templateItemId;
	}

	public void setTemplateItemId(String templateItemId) {
		this.templateItemId = templateItemId;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getSubmitText() {
		return submitText;
	}

	public void setSubmitText(String submitText) {
		this.submitText = submitText;
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getOptionId1() {
		return optionId1;
	}

	public void setOptionId1(String optionId1) {
		this.optionId1 = optionId1;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setConfigOptionIds(String configOptionIds) {
		this.configOptionIds = configOptionIds;
	}
}
