/*
 * Delivers a web payment's outcome to the registered pay callback; WebPayTask posts it to the UI
 * thread. A result code of exactly "1" reports success with the stored result data, and any other
 * code reports the error message.
 */
package com.melsalia.mixsdk.defaultchannel;

class PayResultCallback implements Runnable {
    final WebPayTask owner;
    private final String errorMessage;
    private final String resultCode;
    private final String resultData;

    PayResultCallback(WebPayTask owner, String code, String data, String error) {
        this.owner = owner;
        this.resultCode = code;
        this.resultData = data;
        this.errorMessage = error;
    }


    @Override
    public void run() {
        if (this.resultCode.equals("1")) {
            CallbackManager.getInstance().payCallback.onSuccess(this.resultData);
            return;
        }
        CallbackManager.getInstance().payCallback.onError(this.errorMessage);
    }
}
