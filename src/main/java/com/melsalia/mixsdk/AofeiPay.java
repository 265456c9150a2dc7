package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;

/**
 * The AoFei channel's pay plugin: pays through AofeiSDK.
 */
public class AofeiPay implements IPay {
    /**
     * PluginFactory looks up this Activity constructor; the activity is not kept.
     */
    public AofeiPay(Activity activity) {
    }

    @Override
    public void pay(PayParams params) {
        AofeiSDK.getInstance().pay(params);
    }
}
