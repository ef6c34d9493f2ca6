package cn.cyrenia.mcd.vo.dyn;

/**
 * 搜索框的配置 (type 5007): the source searched and the hint shown.
 */
public class Dyn5007Vo {
	private String sourceId;
	private String hintText;

	/**
	 * This is null when the configuration gives no hint text.
	 */
	public String getHintText() {
		return hintText;
	}
}
