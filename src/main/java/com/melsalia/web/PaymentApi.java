package com.melsalia.web;

import com.melsalia.model.AFPayInfo;
import com.melsalia.model.HttpResult;

/**
 * Payment, account and login calls; each returns an HttpResult rather than throwing.
 */
public interface PaymentApi {
    //统一支付模式
    int MODE_1 = 1;
    /**
     * Unified payment mode values; the interface gives them no further meaning beyond their
     * distinct numbers.
     */
    int MODE_2 = 2;
    int MODE_3 = 3;

    //提交支付(预订单)
    HttpResult startPayment(AFPayInfo afPayInfo, String token, String appID, String SDKUserID);

    /**
     * 确认支付
     */
    HttpResult confirmPayment(AFPayInfo afPayInfo, String token, String appID, String SDKUserID);

    /**
     * 提交支付(预订单)
     */
    HttpResult submitPaymentDetailed(AFPayInfo afPayInfo, String token, String appID, String SDKUserID,
                                     String productBundleId, String userType);

    /**
     * 提交支付
     */
    HttpResult submitPayment(AFPayInfo afPayInfo, String token, String appID, String SDKUserID);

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
     * 查询用户虚拟币余额
     */
    HttpResult queryBalance(String token);

    /**
     * 请求用户登录
     */
    HttpResult requestLogin(String appID, String token, String gkAppID, String md5Token);

    /**
     * 获取统一支付商品列表
     */
    HttpResult fetchConfig();

    /**
     * 获取统一支付商品状态
     */
    HttpResult fetchStatus();

    /**
     * 注册
     */
    HttpResult register(String userName, String password, String imei);

    /**
     * 登录
     */
    HttpResult login(String userName, String password, String imei);

    /**
     * 绑定新账号
     */
    HttpResult bindAccount(String userName, String token);

    /**
     * 修改密码
     */
    HttpResult changePassword(String newPassword, String token);
}
