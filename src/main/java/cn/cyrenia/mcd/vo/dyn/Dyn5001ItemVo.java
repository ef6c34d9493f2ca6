/*
 * One input of a 5001 form, read only through getters.
 */
package cn.cyrenia.mcd.vo.dyn;

/**
 * 表单的一个输入项: isMust "1" marks a required field.
 */
public class Dyn5001ItemVo {
	private String itemId;
	private String itemName;
	/**
	 * Text, not boolean, so it is compared against "1".
	 */
	private String isMust;
	private String hint;

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getIsMust() {
		return isMust;
	}

	public String getHint() {
		return hint;
	}
}
