/*
 * Builds backend URLs into public static fields, choosing a test or production base for each group
 * from SdkGlobals.debug, so initUrls must run after that flag is set. Fields assigned only inside
 * initUrls stay null until it runs. The four fields with initializers take their ServerUrls values
 * when this class is first loaded. Passport, pay and server bases end in a slash, so paths are
 * joined by plain concatenation.
 */
package com.melsalia.constants;

/**
 * 后端 API 端点 URL 的组装类，根据调试开关动态选择生产/测试环境。
 *
 * <p>组装前缀 {@code payBaseUrl}、{@code payChannelUrl}、{@code noticeIndexUrl}
 * 等端点 URL。
 */
public class ApiEndpoints {

    public static String sdkMobileUrl;
    public static String sdkGmUrl;
    public static String payBaseUrl;
    public static String aliPayOrderUrl;
    public static String wechatZxOrderUrl;
    public static String payChannelUrl;
    public static String orderUrl;
    public static String orderListUrl;
    public static String orderDetailUrl;
    public static String shenzhoufuWechatUrl;
    public static String reservedUrlK;
    public static String platformId;
    public static String orderQueryUrl;
    public static String orderQueryAltUrl;
    public static String payNotifyUrl;
    public static String serverApiHost;
    public static String aofeiUrl;
    public static String couponListUrl;
    public static String noticeIndexUrl;
    public static String crashLogUrl;
    public static String passportBaseUrl;
    public static String serverApiBaseUrl;
    public static String registerPhoneUrl;
    public static String registerCaptchaUrl;
    public static String loginSdkUrl;
    public static String loginVisitorUrl;
    public static String loginCheckUrl;
    public static String passwordResetUrl;
    public static String forgotPwdCaptchaUrl;
    public static String phoneResetUrl;
    public static String passwordChangeUrl;
    public static String agreementUrl;
    public static String passportWebUrl;
    /**
     * These copy the ServerUrls reference once, at class load; reassigning ServerUrls later does
     * not change them, while initUrls reads the other ServerUrls fields afresh on each call.
     */
    public static String payTestUrl = ServerUrls.payTestBaseUrl;
    public static String payProdUrl = ServerUrls.payBaseUrl;
    public static String shimingUrl;
    public static String passportTestUrl = ServerUrls.passportTestBaseUrl;
    public static String passportProdUrl = ServerUrls.passportBaseUrl;

    /**
     * 构造后端 API 端点 URL，由 {@link SdkGlobals#init} 调用。
     */
    public static void initUrls() {
        // The passport base is chosen first because the eight passport paths below are
        // concatenated onto it; with debug off, loginSdkUrl is the production passport base
        // followed by login/sdk.
        ApiEndpoints.passportBaseUrl = SdkGlobals.debug ? passportTestUrl : passportProdUrl;
        ApiEndpoints.serverApiBaseUrl = SdkGlobals.debug ? ServerUrls.sdkInitTestUrl : ServerUrls.sdkInitUrl;
        ApiEndpoints.registerPhoneUrl = ApiEndpoints.passportBaseUrl + "register/phone";
        ApiEndpoints.registerCaptchaUrl = ApiEndpoints.passportBaseUrl + "captcha/phone/register";
        ApiEndpoints.loginSdkUrl = ApiEndpoints.passportBaseUrl + "login/sdk";
        ApiEndpoints.loginVisitorUrl = ApiEndpoints.passportBaseUrl + "login/sdk/visitor";
        ApiEndpoints.loginCheckUrl = ApiEndpoints.passportBaseUrl + "login/check";
        ApiEndpoints.passwordResetUrl = ApiEndpoints.passportBaseUrl + "password/reset";
        ApiEndpoints.forgotPwdCaptchaUrl = ApiEndpoints.passportBaseUrl + "captcha/phone/forgot-pwd";
        ApiEndpoints.phoneResetUrl = ApiEndpoints.passportBaseUrl + "password/phone-reset";
        ApiEndpoints.passwordChangeUrl = ApiEndpoints.passportBaseUrl + "password/change";
        // This address is a literal here rather than a ServerUrls field, as are the agreement and
        // crash-log addresses, so editing ServerUrls does not move them.
        ApiEndpoints.passportWebUrl = SdkGlobals.debug ? "https://test-www.sdkportal.example/m/passport/index.html"
                : "https://www.sdkportal.example/m/passport/index.html";
        ApiEndpoints.shimingUrl = SdkGlobals.debug ? ServerUrls.shimingTestUrl : ServerUrls.shimingUrl;
        ApiEndpoints.sdkMobileUrl = SdkGlobals.debug ? ServerUrls.sdkTestMobileUrl : ServerUrls.sdkMobileUrl;
        ApiEndpoints.sdkGmUrl = SdkGlobals.debug ? ServerUrls.sdkTestGmUrl : ServerUrls.sdkGmUrl;
        ApiEndpoints.serverApiHost = SdkGlobals.debug ? ServerUrls.serverApiTestHost : ServerUrls.serverApiHost;
        // Has no test variant, so it is the same whatever debug is.
        ApiEndpoints.agreementUrl = "https://www.sdkportal.example/sdk/agreement.html";
        // Must be assigned before the pay paths below, or they would be built from a null base,
        // such as "nullorder".
        ApiEndpoints.payBaseUrl = SdkGlobals.debug ? payTestUrl : payProdUrl;
        // Each pay path is appended to payBaseUrl; in debug mode, for example, orderUrl is the QA
        // pay base followed by order.
        ApiEndpoints.aliPayOrderUrl = ApiEndpoints.payBaseUrl + "aliweb/order-pay";
        ApiEndpoints.wechatZxOrderUrl = ApiEndpoints.payBaseUrl + "wechatzx/order-pay";
        ApiEndpoints.payChannelUrl = ApiEndpoints.payBaseUrl + "pay-channel";
        ApiEndpoints.orderUrl = ApiEndpoints.payBaseUrl + "order";
        // orderUrl, orderListUrl and orderDetailUrl end up as the same string, as do orderQueryUrl
        // and orderQueryAltUrl below.
        ApiEndpoints.orderListUrl = ApiEndpoints.payBaseUrl + "order";
        ApiEndpoints.orderDetailUrl = ApiEndpoints.payBaseUrl + "order";
        ApiEndpoints.shenzhoufuWechatUrl = ApiEndpoints.payBaseUrl + "shenzhoufu/wechat";
        // The notice host is chosen inline from its own ServerUrls pair instead of from
        // serverApiHost, although both pairs hold the same strings.
        ApiEndpoints.noticeIndexUrl = (SdkGlobals.debug ? ServerUrls.noticeTestHost : ServerUrls.noticeHost) + "notice/index";
        // Constant platform label, set identically in both modes.
        ApiEndpoints.platformId = "AND_SDK";
        ApiEndpoints.orderQueryUrl = ApiEndpoints.payBaseUrl + "query/order";
        ApiEndpoints.orderQueryAltUrl = ApiEndpoints.payBaseUrl + "query/order";
        // Depends on serverApiHost, assigned earlier in this method; placed above that assignment,
        // these two would start with null.
        ApiEndpoints.aofeiUrl = ApiEndpoints.serverApiHost + "aofei";
        ApiEndpoints.couponListUrl = ApiEndpoints.serverApiHost + "coupon/index/list";
        // Literal in both modes; debug only chooses between the QA and production crash-log hosts.
        ApiEndpoints.crashLogUrl = SdkGlobals.debug ? "http://crash-log.qa.sdkportal.example/track/log"
                : "http://crash-log.sdkportal.example/track/log";
    }
}
