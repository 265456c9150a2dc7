package com.switfpass.pay;

/**
 * STAND-IN for the SwiftPass SDK (billing service, not to be had here): its trade type name.
 */
public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
