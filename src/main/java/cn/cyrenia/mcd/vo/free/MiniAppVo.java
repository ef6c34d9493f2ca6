package cn.cyrenia.mcd.vo.free;

/** A mini app's parameters (getMiniAppParm): the page a share opens. */
public class MiniAppVo {

	/**
	 * This is null when the parameters carry no page.
	 */
	private String pageUrl;

	public String getPageUrl() {
		return pageUrl;
	}
}
