/*
 * Reads the payResult field from the web page's bridge message for ALiWebPayPresenter and closes
 * activities to match. "suc" closes only the presenter's activity. "fail" and "end" also close the
 * AFPayActivity instance when one exists. Any other value, including a missing field, leaves every
 * activity open. Data that is not valid JSON reports a payment error and closes both activities.
 */
package com.melsalia.presenter;

import com.melsalia.activity.AFPayActivity;
import com.melsalia.listener.AFPayEvent;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.model.WVJBWebViewClient.WVJBResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ALiPayResultHandler implements WVJBWebViewClient.WVJBHandler {
    final ALiWebPayPresenter presenter;

    ALiPayResultHandler(ALiWebPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void request(Object data, WVJBResponseCallback callback) {
        try {
            // optString returns an empty string for a missing key, so payResult is non-null and
            // the equalsIgnoreCase checks below are case-insensitive matches against a real
            // string.
            String payResult = new JSONObject(data.toString()).optString("payResult");
            if (payResult.equalsIgnoreCase("suc")) {
                presenter.mContext.finish();
            } else if (payResult.equalsIgnoreCase("fail")) {
                presenter.mContext.finish();
                if (AFPayActivity.instance != null) {
                    AFPayActivity.instance.finish();
                }
            } else {
                if (payResult.equalsIgnoreCase("end")) {
                    presenter.mContext.finish();
                    if (AFPayActivity.instance != null) {
                        AFPayActivity.instance.finish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Pay listeners hear of the failure before the windows close.
            AFPayEvent.onPayError("支付异常");
            presenter.mContext.finish();
            if (AFPayActivity.instance != null) {
                AFPayActivity.instance.finish();
            }
        }
    }
}
