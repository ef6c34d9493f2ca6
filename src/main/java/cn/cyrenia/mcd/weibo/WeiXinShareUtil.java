package cn.cyrenia.mcd.weibo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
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
		// Registration runs once per instance, before any sendReq.
		api.registerApp(appId);
	}

	public void weiXinPay(BuyWeiXinSignVo vo) {
		PayReq req = new PayReq();
		req.appId = vo.getAppid();
		req.partnerId = vo.getPartnerid();
		req.prepayId = vo.getPrepayid();
		req.nonceStr = vo.getNoncestr();
		req.timeStamp = vo.getTimestamp();
		// packageValue is the fixed value WeChat app pay expects. The other fields must match what
		// the server signed, so they are copied from vo unchanged.
		req.packageValue = "Sign=WXPay";
		req.sign = vo.getSign();
		api.sendReq(req);
	}

	/** Shares the picture at path to a chat, or to moments when circle. */
	public void sharePic(String path, boolean circle, boolean thumb) {
		SendMessageToWX.Req req = newReq(circle);
		req.imagePath = path;
		if (thumb) {
			// With thumb, the picture is also its own thumbnail; without it, no thumbnail is set.
			req.thumbUrl = path;
		}
		api.sendReq(req);
	}

	/** Shares a link with its text and icon to a chat, or to moments when circle. */
	public void sendWeiXinImgText(String content, String desc, String icon, String url, boolean circle, String isSpread) {
		SendMessageToWX.Req req = newReq(circle);
		req.title = content;
		req.description = desc;
		req.thumbUrl = icon;
		req.webpageUrl = url;
		api.sendReq(req);
	}

	/** Shares a mini app's page to a chat; url opens where the mini app can't. */
	public void sendMiniApps(String page, String title, String desc, String url, Bitmap thumb, int type) {
		// Mini app pages always go to a single chat, never to moments.
		SendMessageToWX.Req req = newReq(false);
		req.miniProgramPath = page;
		req.miniProgramType = type;
		req.title = title;
		req.description = desc;
		req.webpageUrl = url;
		req.thumb = thumb;
		api.sendReq(req);
	}

	private static SendMessageToWX.Req newReq(boolean circle) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// circle true posts to moments (timeline); false sends to one chat.
		req.scene = circle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return req;
	}
}
