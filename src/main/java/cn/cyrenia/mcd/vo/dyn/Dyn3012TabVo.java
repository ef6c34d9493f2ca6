package cn.cyrenia.mcd.vo.dyn;

/** A result tab of the advanced search: its name and what it searches (1 news ... 9 takeaway). */
public class Dyn3012TabVo {

	private String tabName;
	/**
	 * This is 0 when absent, which is outside the listed 1 to 9.
	 */
	private int tabType;

	public String getTabName() {
		return tabName;
	}

	public int getTabType() {
		return tabType;
	}
}
