/*
 * Keeps user-facing Chinese text and a few payment method codes as string constants.
 * SdkGlobals.init shows testModeMsg when debug is on. Several entries end with a colon or begin
 * with a comma or slash, so they read as fragments of longer lines.
 */
package com.melsalia.constants;

/**
 * SDK 在 UI 中展示的通用提示文案和错误信息常量。
 *
 * <p>存放对话框、Toast 提示、确认文案等。
 */
public class UiMessages {

    public static final String captchaEmptyMsg = "验证码不能为空";
    /**
     * The text fixes the length at six, so changing the length rule means changing this message as
     * well.
     */
    public static final String captchaLengthMsg = "验证码长度必须为6位";

    /**
     * passwordLengthHintMsg holds the same text, as do phoneNotExistMsg and
     * accountPhoneMissingMsg, and captchaErrorMsg and captchaWrongMsg; editing one of a pair
     * leaves the other unchanged.
     */
    public static final String passwordLengthMsg = "密码长度必须为6-20个字符";
    public static final String registerTimeoutMsg = "注册帐号超时，请重试";
    /**
     * Ends with a colon and carries no number itself, like captchaSentToMsg below.
     */
    public static final String phonePrefixMsg = "您的手机号码为：";
    public static final String captchaSentMsg = "验证码发送成功！";
    public static final String captchaSendFailMsg = "验证码发送失败，请重试";
    public static final String registerSuccessMsg = "注册成功！";
    public static final String phoneNotExistMsg = "该手机号不存在";
    public static final String captchaErrorMsg = "验证码错误";
    public static final String passwordLengthHintMsg = "密码长度必须为6-20个字符";
    public static final String resetSuccessMsg = "重置成功，请牢记您的新密码";
    public static final String resetTimeoutMsg = "重置密码超时，请重试";
    public static final String captchaSentToMsg = "短信验证码已发送至：";
    public static final String resetPasswordSuccessMsg = "重置密码成功！";
    /**
     * Ends with a colon but holds no contact number, while loginTimeoutMsg carries its own fixed
     * one; neither text is tied to SdkGlobals.supportQq.
     */
    public static final String customerServiceQqMsg = "如需帮助，请联系客服QQ：";
    public static final String realNameAuthTitle = "实名认证";
    public static final String notNowLabel = "暂不";
    public static final String goLabel = "前往";
    public static final String realNameAuthBodyMsg = "为了更好地保障您的个人权益，网络游戏用户需要使用有效身份证件进行实名认证，确保安全登录游戏。";
    public static final String authSuccessMsg = "认证成功";
    public static final String permissionRequestTitle = "权限申请";
    public static final String refuseLabel = "拒绝";
    public static final String settingsLabel = "设置";
    public static final String floatPermissionMsg = "游戏需要显示悬浮窗权限，请进行设置，若不允许，则无法显示悬浮窗。";
    public static final String productNameLabel = "商品名称";
    public static final String getCouponListFailMsg = "获取代金券列表失败...";
    public static final String getCallbackFailMsg = "获取回调信息失败...";
    public static final String payCallbackExceptionMsg = "支付回调异常，请重试或联系客服...";
    public static final String confirmPurchaseLabel = "购买确认";
    public static final String cancelLabel = "取消";
    public static final String goPayLabel = "前往支付";
    /**
     * These four entries are method codes, not display text; the display names are unionPayLabel,
     * alipayLabel and wechatPayLabel further down, and there is no separate label for
     * wechatZxCode.
     */
    public static final String alipayCode = "alipay";
    public static final String unionpayCode = "unionpay";
    public static final String wechatPayCode = "wechatPay";
    public static final String wechatZxCode = "wechatZX";
    public static final String bindPhoneLabel = "绑定手机";
    public static final String continueRechargeLabel = "继续充值";
    public static final String loadingMsg = "正在加载中...";
    /**
     * Starts with a slash, so it reads as the second half of a label.
     */
    public static final String serverNameSuffix = "/服务器名称";
    public static final String connectTimeoutMsg = "连接超时";
    public static final String networkErrorMsg = "网络异常";
    public static final String dateTimeErrorMsg = "访问出错，请正确设置本机系统日期时间后重试！";
    public static final String systemErrorMsg = "系统异常";
    public static final String unknownErrorMsg = "未知异常";
    public static final String serverJsonErrorMsg = "服务器返回json异常";
    /**
     * Shown as a toast by SdkGlobals.init only when debug is on and the context is an Activity.
     */
    public static final String testModeMsg = "当前为测试模式!";
    public static final String maintenanceMsg = "正在维护中...";
    public static final String serverInfoLabel = "区服信息";
    public static final String couponLabel = "代金券";
    public static final String unavailableLabel = "无可用";
    public static final String availableLabel = "张可用";
    public static final String discountedLabel = "已优惠";
    public static final String validityPeriodLabel = "使用期限：";
    public static final String fullAmountAvailableLabel = "满元可用";
    /**
     * The expiry labels step from days to hours to minutes, and expiresWithinMinuteLabel carries
     * its own digit for the last step.
     */
    public static final String expiresInDaysLabel = "天后过期";
    public static final String expiresInHoursLabel = "小时后过期";
    public static final String expiresInMinutesLabel = "分钟后过期";
    public static final String expiresWithinMinuteLabel = "1分钟内过期";
    public static final String unionPayLabel = "银联支付";
    public static final String alipayLabel = "支付宝";
    public static final String wechatPayLabel = "微信支付";
    public static final String payFailedMsg = "支付失败";
    public static final String payExceptionMsg = "支付异常";
    public static final String payResultUnknownMsg = "支付结果未知";
    public static final String amountDueLabel = "所需支付：";
    public static final String coinCouponAvailableMsg = "可获得元代金券";
    public static final String yuanUnit = "元";
    public static final String installWechatMsg = "请先安装微信";
    public static final String payQueryPromptMsg = "未查到支付结果，是否继续查询";
    public static final String continueQueryLabel = "继续查询";
    public static final String payingLabel = "支付中";
    public static final String queryingPayMsg = "查询支付结果...";
    public static final String getPayInfoFailMsg = "获取支付信息失败...";
    public static final String enterPasswordMsg = "请输入密码";
    public static final String passwordErrorMsg = "密码错误";
    /**
     * Contains a line break, so it shows on two lines, and carries a fixed contact number in its
     * text.
     */
    public static final String loginTimeoutMsg = "登录超时，请检查网络\n如有疑问请联系客服QQ  87654321";
    public static final String accountNotExistMsg = "该帐号不存在";
    public static final String registerAgreeMsg = "注册即同意《用户协议》";
    /**
     * Starts with a comma, so it reads as the end of a sentence that begins with other text.
     */
    public static final String welcomeBackSuffixMsg = "，欢迎回来！";
    public static final String phoneAlreadyRegisteredMsg = "该手机已被注册";
    public static final String accountPhoneMissingMsg = "该手机号不存在";
    public static final String captchaWrongMsg = "验证码错误";
}
