package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/** Paid content: a sort (payType "2") or one piece (payType "1": sourceType "1" video, "2" text). */
public class SortListItemVo extends BaseReturnVo {

	private String id;
	private String name;
	private String payType;
	/**
	 * sourceType matters only when payType is "1". Both are strings, so compare them with equals.
	 */
	private String sourceType;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPayType() {
		return payType;
	}

	public String getSourceType() {
		return sourceType;
	}
}
