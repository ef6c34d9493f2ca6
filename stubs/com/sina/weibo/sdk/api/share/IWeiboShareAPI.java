/*
 * Stand-in for the Sina Weibo SDK's share API: hand a post to Weibo, and read the response Weibo
 * sends back to the sharing activity (a new intent).
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    /** The intent extra that carries a response's error code. */
    String RESP_ERRCODE = "_weibo_resp_errcode";

    boolean registerApp();

    /** Posts text, with the picture at imageUrl (may be null) and the link url. */
    boolean sendRequest(Activity activity, String text, String imageUrl, String url);

    /** Hands the response in intent to handler; false when intent holds none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
