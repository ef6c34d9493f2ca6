package cn.cyrenia.mcd.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

/**
 * QQ for an app: share a link (title, summary, icon) or, in picture mode, a picture to QQ or Qzone.
 */
public class QzoneShareUtil {
	private final Activity activity;
	private final Tencent tencent;

	public QzoneShareUtil(Activity activity, String appId) {
		this.activity = activity;
		// One client per util, bound to this activity and appId.
		this.tencent = Tencent.createInstance(appId, activity);
	}

	public void shareToQQ(String content, String desc, String url, String icon, String isSharePic) {
		tencent.shareToQQ(activity, params(content, desc, url, icon, isSharePic));
	}

	/**
	 * Same parameters as shareToQQ; only the target differs.
	 */
	public void sharToQzone(String content, String desc, String url, String icon, String isSharePic) {
		tencent.shareToQzone(activity, params(content, desc, url, icon, isSharePic));
	}

	/** A link share, or in picture mode ("1") the picture at url alone. */
	private Bundle params(String content, String desc, String url, String icon, String isSharePic) {
		Bundle params = new Bundle();
		// "1".equals tolerates null, so a null isSharePic makes a link share.
		if ("1".equals(isSharePic)) {
			// Picture mode ignores content, desc and icon.
			params.putString("imageLocalUrl", url);
		} else {
			params.putString("title", content);
			params.putString("summary", desc);
			params.putString("targetUrl", url);
			params.putString("imageUrl", icon);
		}
		return params;
	}
}
