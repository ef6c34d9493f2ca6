package cn.cyrenia.mcd.vo.model;

/**
 * The latest version of the previewer (the CMS version reply).
 */
public class VersionCopyRightResult {
	private int retFlag;
	/**
	 * This is an int, so an absent value reads as 0. The same holds for retFlag.
	 */
	private int verCode;
	private String verUrl;

	public int getRetFlag() {
		return retFlag;
	}

	public int getVerCode() {
		return verCode;
	}

	public String getVerUrl() {
		return verUrl;
	}
}
