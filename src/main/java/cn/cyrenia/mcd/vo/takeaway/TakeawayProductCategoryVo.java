/*
 * Holds a top-level label's id and name with its sub-labels. The sub-label list starts empty and
 * has no setter, so callers add or remove entries on the live list that getTakeawayLabelSubList
 * returns.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 外卖一级标签 with its sub-labels (getTakeawayLabelList's labelList).
 */
public class TakeawayProductCategoryVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String labelId;
	private String labelName;
	private ArrayList<TakeawayProductSubCategoryVo> takeawayLabelSubList = new ArrayList<TakeawayProductSubCategoryVo>();

	public String getLabelId() {
		return labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public ArrayList<TakeawayProductSubCategoryVo> getTakeawayLabelSubList() {
		return takeawayLabelSubList;
	}
}
