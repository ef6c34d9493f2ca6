/*
 * Holds one purchase option with getters only, so its fields are filled reflectively; price stays
 * a string and must be parsed before any arithmetic.
 */
package cn.cyrenia.mcd.vo.free;

/** One purchase option of paid content (getPayOrderDetail's payItem). */
public class PaySourceOrderItemVo {

	private String id;
	private String name;
	private String price;
	private String subtitle;
	private String sourceType;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getSourceType() {
		return sourceType;
	}
}
