package cn.cyrenia.mcd.vo.buy;

/**
 * The WeChat pay request signed by the shop's sign service.
 */
public class BuyWeiXinSignVo {

	private String appid;

	public String getAppid() {
		return appid;
	}
}
