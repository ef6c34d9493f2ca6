package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/** A product found by the advanced search. */
public class Dyn3012ReturnProductVo extends BaseReturnVo {

	private int id;
	private String name;
	/**
	 * The price stays text as sent, so no rounding happens here.
	 */
	private String price;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
