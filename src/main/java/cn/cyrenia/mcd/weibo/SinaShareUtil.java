package cn.cyrenia.mcd.weibo;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Sina Weibo for an app: post a text with its picture and link. Weibo's response comes back to the
 * activity as a new intent, read with getmWeiboShareAPI().handleWeiboResponse.
 */
public class SinaShareUtil {
	private final Activity activity;
	private final IWeiboShareAPI mWeiboShareAPI;
	private final SsoHandler mSsoHandler;

	public SinaShareUtil(Activity activity, String appKey) {
		this.activity = activity;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, appKey);
		// Registers the app key with Weibo once, here, so every later sendRequest goes out under
		// it.
		mWeiboShareAPI.registerApp();
		mSsoHandler = new SsoHandler(activity);
	}

	/** Posts text; in picture mode ("1") url is the picture, otherwise the icon is. */
	public void release4Sina(String text, String icon, String url, String isSharePic) {
		// Only the exact string "1" picks picture mode; null or any other value sends the icon.
		// The link is url in both modes.
		mWeiboShareAPI.sendRequest(activity, text, "1".equals(isSharePic) ? url : icon, url);
	}

	public SsoHandler getmSsoHandler() {
		return mSsoHandler;
	}

	public IWeiboShareAPI getmWeiboShareAPI() {
		return mWeiboShareAPI;
	}
}
