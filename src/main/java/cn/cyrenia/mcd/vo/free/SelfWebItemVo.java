package cn.cyrenia.mcd.vo.free;

/**
 * 网页元素的配置: the page's address (url).
 */
public class SelfWebItemVo extends SelfBaseItemVo {
	/**
	 * This is the page that is shown. It is separate from the inherited linkUrl, which a tap
	 * opens.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
