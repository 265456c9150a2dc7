/*
 * Holds a lazily created singleton that routes account calls (login, logout, account switching,
 * account center, role data, float status, exit) to a channel user plugin. init must run first. It
 * marks the status CallInitialized, asks PluginFactory for the user plugin, and falls back to
 * DefaultUser when none is returned. It then wraps the plugin in a dynamic proxy driven by
 * UserProxy, so calls are reported to AccessChecker before reaching the plugin. Until init has
 * run, every other public method does nothing, or returns "" or false.
 */
package com.melsalia.mixsdk.plugin;

import android.util.Log;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.PluginFactory;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.impl.DefaultUser;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.proxy.UserProxy;

import java.lang.reflect.Proxy;

/**
 * SDK登录类
 * <p/>
 * <pre>
 * 详细说明：
 * 提供登录，注销，账户中心等功能，见 {@link IUser}。
 * </pre>
 */
public class JoyUser {
    private static JoyUser mUser;
    /**
     * mPlugin is the raw plugin and impInstance is the proxy that every public method calls
     * through. Calling mPlugin directly would skip the access report.
     */
    private IUser mPlugin;
    private IUser impInstance;
    private static final String TAG = "JoyUser";

    private JoyUser() {
    }

    /**
     * 获取 JoyUser 单例
     * @return
     */
    public static JoyUser getInstance() {
        if (mUser == null) {
            mUser = new JoyUser();
        }
        return mUser;
    }


    /**
     * 调用渠道的退出函数
     */
    public void exit() {
        if (impInstance != null)
            impInstance.exit();
    }


    /**
     * 获取渠道的扩展字段
     *
     */
    public String getSdkExt() {
        if (impInstance == null) {
            return "";
        }
        return impInstance.getsdkExtension();
    }

    /**
     * 初始化插件
     */
    public void init() {
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallInitialized);
        mPlugin = (IUser) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);
        if (mPlugin == null) {
            mPlugin = new DefaultUser();
        }
        UserProxy handler = new UserProxy(mPlugin);
        // getInterfaces returns only the interfaces declared directly by the plugin's own class.
        // The IUser cast therefore requires that class itself to declare IUser.
        impInstance =
                (IUser) Proxy.newProxyInstance(mPlugin.getClass()
                        .getClassLoader(), mPlugin.getClass().getInterfaces(),
                        handler);
    }

    /**
     * 是否支持某种方法
     *
     * @param methodName - 方法名
     */
    public boolean isSupport(String methodName) {
        if (impInstance == null) {
            return false;
        }
        return impInstance.isSupportMethod(methodName);
    }

    /**
     * 通知 SDK 调到登陆操作。
     */
    public void login() {
        if (impInstance != null) {
            Log.w(TAG, JoyStatus.getInstance().mLoginStatus.toString());
            // 避免重复登录
            if (JoyStatus.getInstance().hasInitialized()) {
                if (JoyStatus.getInstance().isLoggingIn()) {
                    Log.w(TAG, "is logging in");
                    return;
                }
            } else {
                Log.w(TAG, "uninit");
                JoySDK.getInstance().onResult(3, "渠道初始化未完成");
                return;
            }
            // The status moves to CallLogin before the plugin's login runs.
            JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallLogin);
            impInstance.login();
        }

    }


    /**
     * 注销当前用户
     */
    public void logout() {
        if (impInstance != null)
            impInstance.logout();
    }


    /**
     * 显示个人账户中心。
     */
    public void showAccountCenter() {
        if (impInstance != null)
            impInstance.showAccountCenter();
    }

    /**
     * 提交游戏角色数据
     */
    public void submitExtraData(UserExtraData userExtraData) {
        if (impInstance != null)
            impInstance.submitExtraData(userExtraData);
    }

    /**
     * 切换账户。
     */
    public void switchLogin() {
        if (impInstance != null)
            impInstance.switchLogin();

    }

    /**
     * 设置悬浮窗口的状态
     */
    public void setFloatStatus(int floatStatus) {
        if (impInstance != null)
            impInstance.setFloatStatus(floatStatus);
    }

}
