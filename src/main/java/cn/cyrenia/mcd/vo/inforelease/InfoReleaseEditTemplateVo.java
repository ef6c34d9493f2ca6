/*
 * Holds the publish form's template: its id, its price and its rows, each row an
 * InfoReleaseEditTemplateItemVo.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/** The publish form's template from the server. */
public class InfoReleaseEditTemplateVo {

	private String id;
	private String releasePrice;
	/**
	 * Getter only and not initialized, so it stays null until filled reflectively; the returned
	 * list is the object's own.
	 */
	private ArrayList<InfoReleaseEditTemplateItemVo> templateItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReleasePrice() {
		return releasePrice;
	}

	public void setReleasePrice(String releasePrice) {
		this.releasePrice = releasePrice;
	}

	public ArrayList<InfoReleaseEditTemplateItemVo> getTemplateItem() {
		return templateItem;
	}
}
