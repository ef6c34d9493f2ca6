package cn.cyrenia.mcd.vo.dyn;

/** A hot search key. */
public class Dyn3012HotKeyVo {

	/**
	 * This is null when the entry lacks keyName.
	 */
	private String keyName;

	public String getKeyName() {
		return keyName;
	}
}
