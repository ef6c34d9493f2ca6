package cn.cyrenia.mcd.vo.buy;

/**
 * The Alipay sign of an order: the order info and its sign.
 */
public class BuySignVo {
	private String sign;
	/**
	 * Both are kept as the server sent them; this class only carries them.
	 */
	private String signStr;

	public String getSign() {
		return sign;
	}

	public String getSignStr() {
		return signStr;
	}
}
