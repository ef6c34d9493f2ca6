package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/** A news article found by the advanced search. */
public class Dyn3012ReturnNewsVo extends BaseReturnVo {

	/**
	 * The id is an int here, while shop ids are text; count comes from BaseReturnVo.
	 */
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
