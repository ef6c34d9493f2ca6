/*
 * Stand-in for the QQ open SDK's entry (share to QQ and to Qzone). The QQ app isn't here: a share
 * is kept in SHARED (its Bundle, with "target" = "qq" or "qzone"), the record of what was handed on.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

    /** The shares handed to QQ, oldest first. */
    public static final List<Bundle> SHARED = new ArrayList<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The SDK also takes an IUiListener; no outcome is reported here.
     */
    public void shareToQQ(Activity activity, Bundle params) {
        record("qq", params);
    }

    public void shareToQzone(Activity activity, Bundle params) {
        record("qzone", params);
    }

    private void record(String target, Bundle params) {
        Bundle shared = new Bundle(params);
        shared.putString("target", target);
        shared.putString("appId", appId);
        SHARED.add(shared);
    }
}
