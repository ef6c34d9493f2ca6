/*
 * Holds the state the modules share (device id, phone number, screen width, SMS wait, location)
 * and the service URLs, all as static fields. The URLs are built once, when the class is
 * initialized, from HQCHApplication's hosts: each one ending in ".ws" is BASE (the update host
 * plus INTERFACE_VERSION) with an endpoint, and the others (about page, shop, info, takeaway and
 * payread actions) sit on the bare update host. checkResult is the shared test of a service reply,
 * and its three-argument form also shows a toast through the application object.
 */
package cn.cyrenia.ckj10888946;

import android.content.res.Resources;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import org.json.JSONObject;

import cn.cyrenia.ckj10888946.view.LoginActivity;

/**
 * 常量定义: the service URLs, built from HQCHApplication's hosts and INTERFACE_VERSION, and the
 * shared state of the modules.
 */
public class YYGYContants {

	public static String IMEI = "";
	public static String VERSION_CODE = "1";
	public static String PHONE_NUMBER = "";
	public static boolean HAS_BAIDUKEY;

	/** 货币符号 */
	public static String moneyFlag = "¥";
	/**
	 * Read from Resources.getSystem() when the class is first loaded, so it is the whole display's
	 * width in pixels at that moment; nothing here updates it afterwards.
	 */
	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int MemberType;

	/** 短信验证码: time of the last send and the wait in seconds */
	public static long SMS_LAST_SENDTIME;
	public static int SMS_COUTTIME = 60;

	/** 当前定位 "lng,lat" and its details */
	public static String LOCATION = "";
	public static BDLocation LOCATION_DETAIL = new BDLocation();

	public static final String SHARE_ACTION_MSG = "cn.cyrenia.share.msg";

	/**
	 * Evaluated during static initialization, so every URL below takes whatever IP_CYRENIA_UPDATE
	 * and INTERFACE_VERSION hold when this class is first touched, and keeps that text even if
	 * those fields change later.
	 */
	private static final String BASE = HQCHApplication.IP_CYRENIA_UPDATE + HQCHApplication.INTERFACE_VERSION;

	public static String UPDATA_SUBURL = BASE + "/software.ws";
	public static String ABOUT_YYGY = HQCHApplication.IP_CYRENIA_UPDATE + "/about.html";
	public static String UPDATA_BUSINESS = BASE + "/cmsbusiness.ws";
	public static String MINIAPP_BASE = BASE + "/miniapp.ws";
	public static String XMPP_MEG = BASE + "/xmpp.ws";

	public static String BUY_SUBURL_SMS = BASE + "/sms.ws";
	public static String BUY_SUBURL_PRODUCT = BASE + "/product.ws";
	public static String BUY_SUBURL_BUSINESS = BASE + "/business.ws";
	public static String BUY_SUBURL_MEMBER = BASE + "/member.ws";
	public static String BUY_DEL_ORDER = HQCHApplication.IP_CYRENIA_UPDATE + "/shop/delOrder";
	public static String BUY_GET_SIGN_ZHIFUBAO = HQCHApplication.IP_CYRENIA_UPDATE + "/shop/alipaySign";
	public static String BUY_GET_SIGN_WEIXIN = HQCHApplication.IP_CYRENIA_UPDATE + "/shop/weixinSign";
	public static String BUY_GET_SERVER_ORDERSTATE = HQCHApplication.IP_CYRENIA_UPDATE + "/shop/orderState";

	public static String APP_SPREAD_BASE = BASE + "/spread.ws";

	public static String INFO_RELEASE_BASE = BASE + "/inforelease.ws";
	public static String INFO_RELEASE_SIGN = HQCHApplication.IP_CYRENIA_UPDATE + "/info/alipaySign";
	public static String INFO_RELEASE_SIGN_WEXIN = HQCHApplication.IP_CYRENIA_UPDATE + "/info/weixinSign";
	public static String INFO_RELEASE_SUBMIT = HQCHApplication.IP_CYRENIA_UPDATE + "/info/submit";

	public static String LIVESERVICE_BASE = BASE + "/liveservice.ws";
	public static String RESERVE_HOTEL_BASE = BASE + "/hotel.ws";

	public static String TAKE_AWAY = BASE + "/takeawayservice.ws";
	public static String TAKEAWAY_BASE = BASE + "/takeaway.ws";
	public static String TAKEAWAY_SIGN = HQCHApplication.IP_CYRENIA_UPDATE + "/takeaway/alipaySign";
	public static String TAKEAWAY_SIGN_WEIXIN = HQCHApplication.IP_CYRENIA_UPDATE + "/takeaway/weixinSign";
	public static String TAKEAWAY_SIGN_ORDER = HQCHApplication.IP_CYRENIA_UPDATE + "/takeaway/orderState";

	public static String PAY_READ_BASE = BASE + "/payread.ws";
	public static String PAY_READ_GET_SIGN = HQCHApplication.IP_CYRENIA_UPDATE + "/payread/alipaySign";
	public static String PAY_READ_GET_SIGN_WEIXIN = HQCHApplication.IP_CYRENIA_UPDATE + "/payread/weixinSign";
	public static String PAY_READ_SERVER_ORDERSTATE_PAYREAD = HQCHApplication.IP_CYRENIA_UPDATE + "/payread/orderState";
	public static String PAY_READ_SERVER_ORDERSTATE_INFORELEASE = HQCHApplication.IP_CYRENIA_UPDATE + "/info/orderState";

	/**
	 * A reply is a success when it is a JSON object whose retFlag is 1.
	 */
	public static boolean checkResult(String result) {
		try {
			// optInt gives 0 when retFlag is missing or not a number, so {"retFlag":1} gives true
			// while {"retFlag":0} or {} give false; any text that doesn't parse as a JSON object
			// throws and counts as a failure.
			return new JSONObject(result).optInt("retFlag") == 1;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Like checkResult(String), and toasts failToast or okToast; a null text gives no toast.
	 */
	public static boolean checkResult(String result, String failToast, String okToast) {
		boolean ok = checkResult(result);
		String toast = ok ? okToast : failToast;
		// Checking the application instance lets callers use this before it is set, in which case
		// only the toast is skipped and the result is still returned; passing null for either text
		// means that outcome shows no message.
		if (toast != null && HQCHApplication.instance != null) {
			Toast.makeText(HQCHApplication.instance, toast, Toast.LENGTH_SHORT).show();
		}
		return ok;
	}

	/** The screen that signs a user in. */
	public static Class<?> getLoginClass() {
		return LoginActivity.class;
	}
}
