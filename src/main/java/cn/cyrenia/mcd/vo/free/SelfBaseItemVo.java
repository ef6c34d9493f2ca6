package cn.cyrenia.mcd.vo.free;

/**
 * What a page element or one of its items shows: a title, a second line, a picture, colours, and
 * the link a tap opens.
 */
public class SelfBaseItemVo {
	/**
	 * There are no setters, so every field keeps the value the object was built with.
	 */
	private String title;
	private String subTitle;
	private String picUrl;
	private String linkUrl;
	/**
	 * Colours stay strings, so a bad value shows up only where it is parsed.
	 */
	private String bgColor;
	private String textColor;

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getTextColor() {
		return textColor;
	}
}
