package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * STAND-IN for the WeChat SDK's WXAPIFactory (billing service, not to be had here). Its API answers
 * that WeChat is not installed (support level 0); only a test's own call to setInstalledSupportApi
 * changes that.
 */
public class WXAPIFactory {
    private static int supportApi;

    /** For tests only: the support level that an installed WeChat reports. */
    public static void setInstalledSupportApi(int level) {
        supportApi = level;
    }

    /**
     * Ignores all three arguments, unlike WeChat's own factory.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }
        };
    }
}
