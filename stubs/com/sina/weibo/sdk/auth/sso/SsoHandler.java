/*
 * Stand-in for the Sina Weibo SDK's sign-in handler. Weibo sign-in is a host that isn't here: no
 * sign-in is ever started, so a result handed back finishes nothing.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
