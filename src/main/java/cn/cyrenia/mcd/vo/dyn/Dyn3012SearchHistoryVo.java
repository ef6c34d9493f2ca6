/*
 * A mutable past search keyword, the only 3012 row with a setter.
 */
package cn.cyrenia.mcd.vo.dyn;

/** A keyword searched before. */
public class Dyn3012SearchHistoryVo {

	private String keyName;

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
}
