/*
 * Holds a release fee order; only releasePrice can be set from code, and the other fields are
 * filled reflectively.
 */
package cn.cyrenia.mcd.vo.inforelease;

/** The fee order of a release: the payment channels and prices. */
public class InfoReleasePayOrderVo {

	/**
	 * Flags and prices are strings, so callers compare and parse the text themselves.
	 */
	private String haveWeixin;
	private String haveZhifubao;
	private String releasePrice;
	private String refleshPrice;
	private String orderName;

	public String getHaveWeixin() {
		return haveWeixin;
	}

	public String getHaveZhifubao() {
		return haveZhifubao;
	}

	public String getReleasePrice() {
		return releasePrice;
	}

	public void setReleasePrice(String releasePrice) {
		this.releasePrice = releasePrice;
	}

	public String getRefleshPrice() {
		return refleshPrice;
	}

	public String getOrderName() {
		return orderName;
	}
}
