package cn.cyrenia.mcd.vo.buy;

/**
 * The Alipay order string (signStr) and its signature, from the shop's sign service.
 */
public class BuySignVo {

	private String sign;
	private String signStr;

	public String getSign() {
		return sign;
	}

	public String getSignStr() {
		return signStr;
	}
}
