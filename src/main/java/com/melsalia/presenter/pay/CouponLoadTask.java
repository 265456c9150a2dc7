/*
 * Background thread that fetches the coupons usable for the given price, showing a progress dialog
 * on the given activity meanwhile. Unless stopped, it hands the result tagged 10106 to the
 * presenter, whose handleResult routes it to onCouponsLoaded.
 */
package com.melsalia.presenter.pay;

import android.app.Activity;

import com.melsalia.model.HttpResult;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

class CouponLoadTask extends StoppableThread {
    private final PayPresenter presenter;
    private final Activity activity;
    private final float price;

    CouponLoadTask(PayPresenter presenter, Activity activity, float price) {
        this.presenter = presenter;
        this.activity = activity;
        this.price = price;
    }

    @Override
    public void run() {
        PopupUtils.showProgressDialog(activity, "", "正在加载中...", false, false, this);
        HttpResult result = HttpApiClient.getInstance().fetchCoupons(activity, price);
        PopupUtils.dismissDialog(activity);

        if (!isStopped()) {
            presenter.dispatchResult(result, 10106);
        }
    }
}
