package com.melsalia.listener;

/**
 * Login outcomes delivered by the SDK. onCancle is spelled this way in every implementer.
 */
public interface LoginCallback {
    /**
     * 当登陆成功后，此回调被调用。
     * @param uid 登陆用户id
     * @param userToken 用于服务器校验的token
     * @param username 登陆用户名
     */
    public void onSuccess(String uid, String userToken, String username);

    /**
     * 登陆失败回调
     * @param error 错误信息
     */
    public void onError(String error);

    /**
     * 从登陆界面点击关闭浮层回调
     */
    public void onCancle();

    /**
     * 当注销时，该回调被调用。
     */
    public void onLogout();

    /**
     * 当切换账号，此回调被调用。
     * @param uid 登陆用户id
     * @param userToken 用于服务器校验的token
     * @param username 登陆用户名
     */
    void onSwitchAccount(String uid, String userToken, String username);
}
