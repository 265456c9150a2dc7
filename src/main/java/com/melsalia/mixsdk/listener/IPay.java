package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.PayParams;

/**
 * A channel's pay plugin (plugin type 2).
 */
public interface IPay {
    /**
     * With DefaultPay, the result reaches the game as code 10 or 11.
     */
    void pay(PayParams params);
}
