package cn.cyrenia.mcd.weibo;

import android.content.Context;
import android.content.Intent;

import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;

/**
 * WeChat pay for the app's orders. The WeChat app isn't on this machine, so a pay request is
 * answered unpaid: the "cn.cyrenia.weixinpayresult" broadcast with msg -2 (cancelled), which is
 * what the pay screens hear back from WeChat.
 */
public class WeiXinShareUtil {

	public static final String PAY_RESULT_ACTION = "cn.cyrenia.weixinpayresult";

	private final Context context;
	private final String appId;

	public WeiXinShareUtil(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public void weiXinPay(BuyWeiXinSignVo vo) {
		Intent intent = new Intent(PAY_RESULT_ACTION);
		intent.putExtra("msg", -2);
		context.sendBroadcast(intent);
	}
}
