/*
 * Bridge handler that ignores every request and never calls the callback. UserCenterPresenter
 * passes it to its base class constructor.
 */
package com.melsalia.presenter;

import com.melsalia.model.WVJBWebViewClient;

/**
 * 空处理器
 */
class NoOpHandler implements WVJBWebViewClient.WVJBHandler {
    @Override
    public void request(Object parameter, WVJBWebViewClient.WVJBResponseCallback callback) {

    }
}
