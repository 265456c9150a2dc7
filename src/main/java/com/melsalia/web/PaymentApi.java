/*
 * Declares the SDK's server calls: placing, confirming, submitting and querying payments, fetching
 * config and pay methods, and visitor, password and phone account actions. Every call returns an
 * HttpResult, and the MODE constants give the numeric values of the unified payment modes.
 */
package com.melsalia.web;

import com.melsalia.model.AFPayInfo;
import com.melsalia.model.HttpResult;

/**
 * Payment submissions pass device identifiers (imei, mac) and a channel string along with
 * AFPayInfo, while result and query calls identify the order only by its ID.
 */
public interface PaymentApi {
    //统一支付模式
    int MODE_1 = 1;
    /**
     * The modes are plain ints from 1 to 3, and nothing here checks that a mode value stays in
     * that range.
     */
    int MODE_2 = 2;
    int MODE_3 = 3;

    //提交支付(预订单)
    HttpResult startPayment(AFPayInfo payInfo, String imei, String mac, String payChannel);

    /**
     * 确认支付
     */
    HttpResult confirmPayment(AFPayInfo payInfo, String imei, String mac, String payChannel);

    /**
     * 提交支付(预订单)
     */
    HttpResult submitPaymentDetailed(AFPayInfo payInfo, String imei, String mac, String payChannel,
                                     String extra, String extension);

    /**
     * 提交支付
     */
    HttpResult submitPayment(AFPayInfo payInfo, String imei, String mac, String payChannel);

    /**
     * 提交支付结果
     */
    HttpResult submitResult(int statusCode, String orderID);

    /**
     * 查询支付状态
     */
    HttpResult queryPayment(String orderID);

    /**
     * 查询详细支付信息
     */
    HttpResult queryDetail(String orderID);

    /**
     * 游客登录
     */
    HttpResult loginVisitor(String guid);

    /**
     * 重置密码
     */
    HttpResult resetPassword(String userName, String captcha, String newPassword, String pwdConfirm);

    /**
     * 获取 SDK 配置
     */
    HttpResult fetchConfig();

    /**
     * 获取支付方式
     */
    HttpResult fetchPayWays();

    /**
     * 注册
     */
    HttpResult register(String userName, String password, String imei);

    /**
     * 手机号注册
     */
    HttpResult registerPhone(String userName, String password, String captcha);

    /**
     * 账号密码登录
     */
    HttpResult loginWithPassword(String userName, String password);

    /**
     * 修改密码
     */
    HttpResult changePassword(String oldPassword, String newPassword);
}
