/*
 * Stand-in for the Alipay SDK's PayTask (billing). Alipay isn't here: a payment answers unpaid
 * (resultStatus 6001, cancelled by the user), unless a test's own call to setPaid(true) made it paid
 * (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** The result string of the payment: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        // Unlike the SDK, no payment screen ever opens.
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** For tests only: whether the next payments are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
