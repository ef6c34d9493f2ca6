/*
 * Holds a second-level label's id and name plus a click flag. The flag starts false and is the
 * only field with a setter, so the id and name stay as they were first filled.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;

/**
 * 外卖二级标签：shop-list replies' labelList and the labels' takeawayLabelSubList.
 */
public class TakeawayProductSubCategoryVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subLabelId;
	private String subLabelName;
	private boolean click;

	public String getSubLabelId() {
		return subLabelId;
	}

	public String getSubLabelName() {
		return subLabelName;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
