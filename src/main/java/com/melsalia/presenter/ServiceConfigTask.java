/*
 * Background task that fetches server config and copies it into global fields: the support QQ and
 * phone, plus the customer-service, coupon and notice switches. Integer flags count as on when
 * they are non-zero. On a stop request or a result other than 1, every global keeps its previous
 * value.
 */
package com.melsalia.presenter;

import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFCouponEntity;
import com.melsalia.model.AFNoticeEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.StoppableThread;
import com.melsalia.web.HttpApiClient;

import org.json.JSONObject;

/**
 * 从服务器获取配置信息 客服联系方式、优惠卷、公告信息是否展示
 */

class ServiceConfigTask extends StoppableThread {
    final SdkPresenter presenter;

    ServiceConfigTask(SdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        boolean noticeEnabled = false;
        HttpResult result = HttpApiClient.getInstance().fetchConfig();
        if (!isStopped() && result.getResult() == 1) {
            JSONObject json = result.getmJsonData();
            SdkGlobals.supportQq = json.optString("serviceQQ");
            SdkGlobals.supportPhone = json.optString("servicePhone");
            SdkGlobals.customerServiceEnabled = json.optInt("enableCustomerService") != 0;
            AFCouponEntity.COUPON_SWITCH = json.optInt("enableCoupon") != 0;
            if (json.optInt("enableNotice") != 0) {
                noticeEnabled = true;
            }
            // noticeEnabled starts false and optInt gives 0 for a missing key, so a response
            // without enableNotice turns notices off.
            AFNoticeEntity.NOTICE_SWITCH = noticeEnabled;
        }
    }
}
