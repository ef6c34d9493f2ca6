package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/** The tags chosen for one row (cateId is the row's id). */
public class InfoSelectTagVo {

	private String cateId;
	/**
	 * The setter keeps the list passed in, so later changes to that list show here.
	 */
	private ArrayList<ItemOptions> itemOptionsList;

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public ArrayList<ItemOptions> getItemOptionsList() {
		return itemOptionsList;
	}

	public void setItemOptionsList(ArrayList<ItemOptions> itemOptionsList) {
		this.itemOptionsList = itemOptionsList;
	}
}
