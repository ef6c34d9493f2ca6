package cn.cyrenia.mcd.vo.buy;

/** The server's signed WeChat pay request. */
public class BuyWeiXinSignVo {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPrepayid() {
		return prepayid;
	}
}
