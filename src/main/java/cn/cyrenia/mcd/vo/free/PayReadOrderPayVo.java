package cn.cyrenia.mcd.vo.free;

/** Paid content's order page (getPayOrderDetail): the purchase notes and the pay methods on offer ("1"). */
public class PayReadOrderPayVo {

	private String payTip;
	/**
	 * These are text flags; only "1" offers the method, so null leaves it off.
	 */
	private String haveZhifubao;
	private String haveWeixin;

	public String getPayTip() {
		return payTip;
	}

	public String getHaveZhifubao() {
		return haveZhifubao;
	}

	public String getHaveWeixin() {
		return haveWeixin;
	}
}
