package cn.cyrenia.mcd.vo.free;

/**
 * 自定义元素配置: a plain element's text (content), media or web address (url), and the ids that
 * the dynamic elements load by.
 */
public class SelfDefineItemVo extends SelfBaseItemVo {
	private String content;
	private String url;
	private String sourceId;
	/**
	 * Padding arrives as strings. Parse it before using it as a number.
	 */
	private String paddingLeft;
	private String paddingRight;
	/**
	 * These ids are kept as given. None is checked or parsed here.
	 */
	private String groupId;
	private String takeAwayLabelSourceId;
	private String takeAwaySubLabelSourceId;

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getPaddingLeft() {
		return paddingLeft;
	}

	public String getPaddingRight() {
		return paddingRight;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getTakeAwayLabelSourceId() {
		return takeAwayLabelSourceId;
	}

	public String getTakeAwaySubLabelSourceId() {
		return takeAwaySubLabelSourceId;
	}
}
