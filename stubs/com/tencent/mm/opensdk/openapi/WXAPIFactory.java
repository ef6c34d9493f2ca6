/*
 * Stand-in for the WeChat open SDK's factory. The WeChat app isn't here: a payment request ends at
 * once, unpaid (error code -2, cancelled), unless a test's own call to setPaid(true) made it paid
 * (code 0). The outcome reaches the app as the app's pay callback hands it on: the broadcast
 * cn.cyrenia.weixinpayresult with the code in the int extra "msg".
 * A share request is kept in SHARED, the record of what was handed to WeChat.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static final String PAY_RESULT_ACTION = "cn.cyrenia.weixinpayresult";

    private static volatile boolean paid;

    /** The shares handed to WeChat, oldest first. */
    public static final List<SendMessageToWX.Req> SHARED = new ArrayList<>();

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Intent result = new Intent(PAY_RESULT_ACTION);
                result.putExtra("msg", paid ? 0 : -2);
                context.sendBroadcast(result);
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                SHARED.add(req);
                return true;
            }
        };
    }

    /** For tests only: whether the next payments are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
