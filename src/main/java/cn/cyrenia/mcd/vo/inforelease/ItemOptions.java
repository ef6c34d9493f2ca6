/*
 * Holds one option of a template row and is recursive through linkageItemOptions. Its fields are
 * Strings, a boolean and an ArrayList of the same type, so a whole option tree can be serialized.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;
import java.io.Serializable;

/** One option of a template row; cateId is the row's id, linkageItemOptions the options of the second column. */
public class ItemOptions implements Serializable {

	/**
	 * Kept at 1 so serialized copies made earlier stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String cateId;
	private String content;
	private String picUrl;
	/**
	 * Defaults to false and stores the choice on the object itself, so any two holders of one
	 * instance see the same selection.
	 */
	private boolean select;
	private ArrayList<ItemOptions> linkageItemOptions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public ArrayList<ItemOptions> getLinkageItemOptions() {
		return linkageItemOptions;
	}
}
