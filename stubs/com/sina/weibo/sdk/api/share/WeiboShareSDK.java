/*
 * Stand-in for the Sina Weibo SDK's factory. The Weibo app isn't here: a post is kept in SHARED
 * ({appKey, text, imageUrl, url}), the record of what was handed on; a response reaches the app only
 * as Weibo sends it, an intent with the error code under IWeiboShareAPI.RESP_ERRCODE.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {

    /** The posts handed to Weibo, oldest first. */
    public static final List<String[]> SHARED = new ArrayList<>();

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, String text, String imageUrl, String url) {
                SHARED.add(new String[] { appKey, text, imageUrl, url });
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(RESP_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(RESP_ERRCODE, 2);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
