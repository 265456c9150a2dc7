/*
 * The default channel's pay plugin. It sets CallbackManager's pay callback to turn the page's
 * answer into result code 10 or 11, then opens WebPayActivity with the order's extras.
 */
package com.melsalia.mixsdk.impl;

import android.app.Activity;
import android.content.Intent;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.defaultchannel.CallbackManager;
import com.melsalia.mixsdk.defaultchannel.WebPayActivity;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;

/**
 * The default channel's pay plugin, used when no channel lists one: its web pay page.
 */
public class DefaultPay implements IPay {
    @Override
    public void pay(PayParams params) {
        // Replaced on every pay, so only the most recent order's page can report. Success sends
        // code 10 with the order ID, and an error sends code 11 with the message.
        CallbackManager.getInstance().payCallback = new CallbackManager.ResultCallback() {
            @Override
            public void onSuccess(String orderId) {
                JoySDK.getInstance().onResult(10, orderId);
            }

            @Override
            public void onError(String msg) {
                JoySDK.getInstance().onResult(11, msg);
            }
        };
        Activity activity = JoySDK.getInstance().getContext();
        // These extra names must match the names that WebPayActivity reads.
        activity.startActivity(new Intent(activity, WebPayActivity.class).putExtra("orderID", params.getOrderID())
                .putExtra("productName", params.getProductName()).putExtra("productDesc", params.getProductDesc())
                .putExtra("price", params.getPrice()));
    }
}
