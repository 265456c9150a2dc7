package com.melsalia.listener;

/**
 * Payment outcomes. Cancellation is reported separately from errors.
 */
public interface PayCallback {

    /**
     * 当支付成功后，此回调被调用。
     * @param msg 结果信息
     */
    public void onSuccess(String msg);

    /**
     * 支付失败回调
     * @param error 错误信息
     */
    public void onError(String error);

    /**
     * 支付取消回调
     */
    public void onCancle();

}
