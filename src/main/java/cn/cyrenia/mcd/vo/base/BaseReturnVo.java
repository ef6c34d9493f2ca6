package cn.cyrenia.mcd.vo.base;

import java.io.Serializable;

/** A row of a paged list reply; count is the reply's total, which the parser hands to each row. */
public class BaseReturnVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is 0 when no total was handed on. Every row of one reply holds the same value.
	 */
	private int count;

	public int getCount() {
		return count;
	}
}
