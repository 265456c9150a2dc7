package com.alipay.sdk.app;

import android.app.Activity;

/**
 * STAND-IN for the Alipay SDK's PayTask, a billing service that can't be had here. pay answers as
 * the SDK does when the user leaves without paying (resultStatus 6001); only a test's own call to
 * answerNextPay makes the next pay answer otherwise.
 */
public class PayTask {
    private static String nextStatus;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next pay answers, e.g. "9000" for paid. */
    public static void answerNextPay(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** The order string of the last pay. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * Returns at once with no payment screen, unlike Alipay's.
     */
    public synchronized String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        String status = nextStatus != null ? nextStatus : "6001";
        nextStatus = null;
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
