package cn.cyrenia.mcd.vo.buy;

/**
 * The activity that a dynamic page names.
 */
public class BuyActivityDetailWvVo {
	private String activeId;
	/**
	 * This is text. Absent fields stay null.
	 */
	private String activeType;
	private String activeTitle;

	public String getActiveId() {
		return activeId;
	}

	public String getActiveType() {
		return activeType;
	}

	public String getActiveTitle() {
		return activeTitle;
	}
}
