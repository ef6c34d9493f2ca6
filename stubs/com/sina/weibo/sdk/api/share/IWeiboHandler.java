/*
 * Stand-in for the Sina Weibo SDK's handler types: the receiver of a share's response.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
