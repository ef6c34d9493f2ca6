package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/** A shop found by the advanced search. */
public class Dyn3012ReturnShopVo extends BaseReturnVo {

	/**
	 * Shop ids are text, unlike the int ids of news and products.
	 */
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
