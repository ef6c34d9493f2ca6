package cn.cyrenia.mcd.vo.buy;

/** The server's Alipay order string and its signature. */
public class BuySignVo {

	private String signStr;
	private String sign;

	public String getSignStr() {
		return signStr;
	}

	public String getSign() {
		return sign;
	}
}
