package cn.cyrenia.mcd.vo.free;

/**
 * 720全景的配置: the panorama page's address (url).
 */
public class Self720ItemVo extends SelfBaseItemVo {
	/**
	 * This is the panorama that is shown. It is separate from the inherited linkUrl, which a tap
	 * opens.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
