/*
 * Stand-in for the WeChat open SDK's API handle (the calls the app makes).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    /** Hands a share to WeChat. */
    boolean sendReq(SendMessageToWX.Req req);
}
