/*
 * Describes one row of the publish form: its kind, its text rules and its selectable options. id,
 * itemType and title can be set from code; the other fields have only getters and are filled
 * reflectively.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/** One row of the publish template; itemType says which kind of row. */
public class InfoReleaseEditTemplateItemVo {

	private String id;
	private String itemType;
	private String textType;
	private String title;
	/**
	 * A number held as text, so it is parsed before use; the caller handles null or unparsable
	 * text.
	 */
	private String maxTextLength;
	private String isRequired;
	private String textTip;
	private String rightContent;
	private String selectType;
	private String isLinkage;
	/**
	 * Both option lists start null; ItemOptions holds its own linkageItemOptions list of the same
	 * type, so options can nest.
	 */
	private ArrayList<ItemOptions> itemOptions;
	private ArrayList<ItemOptions> itemOptions1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getTextType() {
		return textType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMaxTextLength() {
		return maxTextLength;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public String getTextTip() {
		return textTip;
	}

	public String getRightContent() {
		return rightContent;
	}

	public String getSelectType() {
		return selectType;
	}

	public String getIsLinkage() {
		return isLinkage;
	}

	public ArrayList<ItemOptions> getItemOptions() {
		return itemOptions;
	}

	public ArrayList<ItemOptions> getItemOptions1() {
		return itemOptions1;
	}
}
