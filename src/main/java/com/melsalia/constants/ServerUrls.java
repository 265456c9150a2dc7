/*
 * Lists base addresses as test and production pairs; ApiEndpoints.initUrls picks one of each pair
 * by SdkGlobals.debug and either uses it as is or appends paths.
 */
package com.melsalia.constants;

/**
 * SDK 各模块的远程服务地址集合（测试/正式环境）。
 */
public class ServerUrls {

    /**
     * This pair becomes ApiEndpoints.serverApiBaseUrl as a complete address, with no trailing
     * slash.
     */
    public static String sdkInitTestUrl = "https://serverapi-qa.sdkportal.example/init/android/sdk";
    public static String sdkInitUrl = "https://serverapi.sdkportal.example/init/android/sdk";

    /**
     * Passport, pay and server hosts end with a slash because ApiEndpoints concatenates paths
     * directly; without it, the pay base plus order would end in payorder.
     */
    public static String passportTestBaseUrl = "https://passportapi-qa.sdkportal.example/";
    public static String passportBaseUrl = "https://passportapi.sdkportal.example/";
    public static String payTestBaseUrl = "https://payapi-qa.sdkportal.example/pay/";
    public static String payBaseUrl = "https://payapi.sdkportal.example/pay/";
    /**
     * The mobile, gm and shiming addresses are used as they are, with nothing appended in
     * ApiEndpoints.
     */
    public static String sdkTestMobileUrl = "https://test-sdk.sdkportal.example/m";
    public static String sdkMobileUrl = "https://sdk.sdkportal.example/m";
    public static String sdkTestGmUrl = "https://test-sdk.sdkportal.example/m/gm";
    public static String sdkGmUrl = "https://sdk.sdkportal.example/m/gm";
    public static String shimingTestUrl = "https://test-sdk.sdkportal.example/m/shiming.html";
    public static String shimingUrl = "https://sdk.sdkportal.example/m/shiming.html";
    public static String buildChannel = "alpha";
    public static String serverApiTestHost = "https://serverapi.qa.sdkportal.example/";
    public static String serverApiHost = "https://serverapi.sdkportal.example/";
    public static String noticeTestHost = "https://serverapi.qa.sdkportal.example/";
    public static String noticeHost = "https://serverapi.sdkportal.example/";

}
