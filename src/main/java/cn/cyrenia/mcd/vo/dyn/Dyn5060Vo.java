package cn.cyrenia.mcd.vo.dyn;

/**
 * 个人中心的配置 (type 5060): as 5006, with the layout type (above 2 = the new layout).
 */
public class Dyn5060Vo extends Dyn5006Vo {
	private static final long serialVersionUID = 1L;
	/**
	 * This is text, so the "above 2" rule needs a numeric parse; it is null when absent.
	 */
	private String layoutType;

	public String getLayoutType() {
		return layoutType;
	}
}
