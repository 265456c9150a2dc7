package com.tencent.mm.sdk.openapi;

/**
 * STAND-IN for the WeChat SDK's IWXAPI (billing service, not to be had here): the one call made.
 */
public interface IWXAPI {
    int getWXAppSupportAPI();
}
