package cn.cyrenia.mcd.weibo;

import android.content.Context;
import android.content.Intent;

import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;

/**
 * WeChat pay. The WeChat app is not on this machine, so a payment is never made: the result
 * broadcast ("cn.cyrenia.weixinpayresult", msg -2) tells the caller it is unpaid.
 */
public class WeiXinShareUtil {

	private Context context;
	private String appId;

	public WeiXinShareUtil(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public void weiXinPay(BuyWeiXinSignVo vo) {
		Intent result = new Intent("cn.cyrenia.weixinpayresult");
		result.putExtra("msg", -2);
		context.sendBroadcast(result);
	}
}
