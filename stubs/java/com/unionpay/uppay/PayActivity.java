package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * STAND-IN for the UnionPay SDK's pay activity (billing service, not to be had here): it closes at
 * once with pay_result "cancel"; only a test's own call to answerNextPay makes it answer otherwise.
 */
public class PayActivity extends Activity {
    private static String nextResult;

    /** For tests only: "success" or "fail" for the next pay. */
    public static void answerNextPay(String payResult) {
        nextResult = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = nextResult != null ? nextResult : "cancel";
        nextResult = null;
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
