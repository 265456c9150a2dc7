package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

/**
 * STAND-IN for the SwiftPass SDK's H5 pay (billing service, not to be had here): its activity
 * closes at once with resultCode "cancel"; only a test's own call to answerNextPay makes it answer
 * otherwise.
 */
public class PayPlugin extends Activity {
    public static final int REQUEST_CODE = 11;
    private static String nextResult;

    /** For tests only: "success" for the next pay. */
    public static void answerNextPay(String resultCode) {
        nextResult = resultCode;
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        activity.startActivityForResult(new Intent(activity, PayPlugin.class).putExtra("token_id", msg.getTokenId()),
                REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = nextResult != null ? nextResult : "cancel";
        nextResult = null;
        setResult(RESULT_OK, new Intent().putExtra("resultCode", result));
        finish();
    }
}
