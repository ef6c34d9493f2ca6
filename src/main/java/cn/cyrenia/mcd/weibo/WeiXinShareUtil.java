package cn.cyrenia.mcd.weibo;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;

/**
 * WeChat for an app: pay an order with the server's sign. The outcome comes back by the broadcast
 * cn.cyrenia.weixinpayresult, int extra "msg" (0 paid).
 */
public class WeiXinShareUtil {
	private final IWXAPI api;

	public WeiXinShareUtil(Activity activity, String appId) {
		api = WXAPIFactory.createWXAPI(activity, appId);
		api.registerApp(appId);
	}

	public void weiXinPay(BuyWeiXinSignVo vo) {
		PayReq req = new PayReq();
		req.appId = vo.getAppid();
		req.partnerId = vo.getPartnerid();
		req.prepayId = vo.getPrepayid();
		req.nonceStr = vo.getNoncestr();
		req.timeStamp = vo.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = vo.getSign();
		api.sendReq(req);
	}
}
