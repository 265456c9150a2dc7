/*
 * Exposes AofeiSDK through JoySDK's user interface. Constructing it runs AofeiSDK.initSDK with the
 * activity and JoySDK's SDK params, and each user call forwards to the AofeiSDK singleton.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.utils.Arrays;

public class AofeiUser extends JoyUserAdapter implements IUser{
    /**
     * Matched by Arrays.contain in isSupportMethod; only these four names report as supported.
     */
    private String[] supportedMethods = {"login", "logout", "exit","showAccountCenter"};
    public AofeiUser(Activity activity){
        AofeiSDK.getInstance().initSDK(activity, JoySDK.getInstance().getSDKParams());
    }
    @Override
    public void login(){
        AofeiSDK.getInstance().login();
    }

    @Override
    public void logout() {
        AofeiSDK.getInstance().logout();
    }
    @Override
    public void exit() {
        AofeiSDK.getInstance().exit();
    }

    @Override
    public void setFloatStatus(int leftOrRight) {
        AofeiSDK.getInstance().setFloatStatus(leftOrRight);
    }

    @Override
    public boolean showAccountCenter() {
        return AofeiSDK.getInstance().showAccountCenter();
    }
    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
