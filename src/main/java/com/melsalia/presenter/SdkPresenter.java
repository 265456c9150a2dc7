/*
 * Central SDK entry point, kept as a lazily created singleton. Games call its init, login, pay,
 * logout and lifecycle methods, and it keeps the context, config and callbacks between those
 * calls. Initialization can pause for a phone-state permission request or an overlay agreement
 * dialog; onRequestPermissionsResult or onActivityResult later resume it by calling initWithConfig
 * or init. The initialized and loggedIn flags gate later calls: doLogin needs init, and the float,
 * user center and pay calls need a login. The floating window runs through an AFServiceManager,
 * and destroy resets the statistics singletons.
 */
package com.melsalia.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.galsarix.sdk.AFCrashSDK;
import com.melsalia.constants.AFConfig;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.executor.TrackExecutor;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.listener.AFPayEvent;
import com.melsalia.listener.InitCallback;
import com.melsalia.listener.LoginCallback;
import com.melsalia.listener.PayCallback;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.AFCouponEntity;
import com.melsalia.model.AFNoticeEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.AccountNavigator;
import com.melsalia.utils.AFServiceManager;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.PermissionUtil;
import com.melsalia.utils.PopupUtils;
import com.melsalia.utils.ScreenLayoutUtils;
import com.melsalia.utils.http.HttpClientConfig;
import com.melsalia.web.HttpApiClient;
import com.galretix.model.OPSLogEntity;

public class SdkPresenter  {

    public static final String TAG = "AFSDKPresenter";
    /**
     * Created only in init through initFloatController. Every method that uses it relies on init
     * having run first.
     */
    private AFServiceManager floatController;
    /**
     * Static and overwritten with the context of the most recent init, doLogin, openUserCenter or
     * pay call, or of a logout made while logged in.
     */
    public static Context appContext;
    private static SdkPresenter instance;
    AFConfig config;
    /**
     * Context from the last initWithConfig or login call. The permission callbacks, checkAgreement
     * and isNoticeShown reuse it.
     */
    Context mContext;
    InitCallback initCallback;
    LoginCallback loginCallback;
    /**
     * Set to true in init once the config, network, float and ops-log setup has run. doLogin and
     * destroy check it.
     */
    private boolean initialized = false;
    boolean loggingIn = false;
    boolean loggedIn = false;
	private OpsLogManager opsLogManager = new OpsLogManager();

    /**
     * Resets shared state so that a later init starts fresh. The float visibility flag goes back
     * to true, the TrackPresenter singleton is cleared and the TrackExecutor is destroyed.
     */
    private void releaseResources(Context context){
        //资源释放
        UserCenterPresenter.isShowFloat = true;
        //重置统计单例
        TrackPresenter.getInstance().reset();
        //重置TrackExecutor
        TrackExecutor.getInstance(context).destroy();
    }

    /**
     * Replaces any previous controller, then starts its service and binds it to the given context.
     * destroy later stops and unbinds it.
     */
    private void initFloatController(Context context){
        this.floatController = new AFServiceManager();
        floatController.startAndBind(context);
    }


    /**
     * Opens the account page with the current username after replacing the visitor marker. An
     * Activity context uses the activity variant and any other context uses the plain context
     * variant.
     */
    final void showAccountPage(Context context){
        if(context instanceof  Activity){
            AccountNavigator.showForActivity((Activity) context, UserSession.getInstance().currentUsername.replace(AFAccountEntity.VISITOR_PRE, AFAccountEntity.VISITOR_REP));
        }else{
            AccountNavigator.showForContext(context, UserSession.getInstance().currentUsername.replace(AFAccountEntity.VISITOR_PRE, AFAccountEntity.VISITOR_REP));
        }
    }

    /**
     * Unchecked cast. The permission and dialog paths therefore require an Activity; any other
     * Context throws ClassCastException.
     */
    final Activity asActivity(Context context){

        return (Activity)context;
    }

    /**
     * Creates the shared instance on the first call, and every later call returns that same
     * object.
     */
    public static SdkPresenter getInstance() {
        if (instance == null) {
            instance = new SdkPresenter();
        }
        return instance;
    }

    /**
     * Tells the float controller that the app is in the background. startCouponAndNotice calls
     * this before it schedules the delayed coupon task.
     */
    private void prepareFloatController() {
        this.floatController.onBackground();
    }

    private void startStartupThread(){
        new ServiceConfigTask(this).start();
    }

    private void startNoticeThread() {
        new NoticeTask(this).start();
    }

    /**
     * Stores the context, config and callback first, so the permission and overlay paths can
     * resume later with the same values. On a target SDK of 23 or higher it first needs
     * READ_PHONE_STATE (it requests it and returns), then overlay permission (it shows the
     * agreement dialog and returns). Only when both are held, or on a lower target such as 22,
     * does it call init directly.
     */
    public void initWithConfig(Context context, AFConfig config, InitCallback initCallback) {
        this.mContext = context;
        this.config = config;
        this.initCallback = initCallback;
        ScreenLayoutUtils.computeLayoutSizes(context);
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.hasPermission(asActivity(context), Manifest.permission.READ_PHONE_STATE)) {
                // This request code is handled in onRequestPermissionsResult, which calls
                // initWithConfig again when the permission is granted.
                PermissionUtil.requestPermission(asActivity(context), Manifest.permission.READ_PHONE_STATE, PermissionUtil.REQUEST_CODE_PHONE_STATE);
                return;
            }
            if (!PermissionUtil.canDrawOverlays(asActivity(context))) {
                // init is not called here. Continuing is left to the FloatPermissionListener that
                // is handed to the agreement dialog.
                checkAgreement();
                return;
            }
        }
        init(this.mContext);
    }

    /**
     * Stores the context and callback. If either SMS permission is missing it requests both;
     * otherwise it logs in at once.
     */
    public void login(Context context, LoginCallback loginCallback) {
        this.mContext = context;
        this.loginCallback = loginCallback;
        if (!PermissionUtil.hasPermission(asActivity(context), Manifest.permission.READ_SMS) ||
                !PermissionUtil.hasPermission(asActivity(context), Manifest.permission.RECEIVE_SMS)) {
            // The SMS request code leads to doLogin, and that happens whether or not the
            // permission was granted.
            PermissionUtil.requestPermissions(asActivity(context), new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, PermissionUtil.REQUEST_CODE_SMS);
        } else {
            doLogin(context);
        }
    }

    /**
     * Reports an error through the login callback when init has not completed. When no login is in
     * progress, it registers a LoginEventAdapter as the login listener and opens the account page.
     * If loggingIn is already true, the method returns without calling the callback at all.
     */
    public void doLogin(Context context) {
        appContext = context;
        if (!this.initialized) {
            loginCallback.onError("Call init first.");
            return;
        }
        if (!this.loggingIn) {
			try {
				// The listener is registered before the account page opens, so it is already set
				// when the page reports a login result.
				AFLoginEvent.setListener(context, new LoginEventAdapter(this, context));
				PageLauncher.openAccount(context);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while opening clears both login flags and reports the failure
				// through the callback.
				loggingIn = false;
				loggedIn = false;
				this.loginCallback.onError("login with exception.");
				return;
			}
        }
    }

    /**
     * Does nothing before init. The float is hidden before loggedIn is cleared, because
     * hideFloatingView only acts while loggedIn is true. Swapping those two lines would leave the
     * float visible.
     */
    public void destroy(Context context) {
        if (this.initialized) {
            hideFloatingView();
            this.loggedIn = false;
            this.floatController.stopAndUnbind(context);
            releaseResources(context);
        }
    }

    /**
     * Returns null when the session token is null or empty. Otherwise it blanks the phone number
     * and email on the returned entity before handing it to the caller.
     */
    public AFAccountEntity getCurrentUser() {
        AFAccountEntity user = UserSession.getInstance().getCurrentUserInfo();
        if (TextUtils.isEmpty(user.token)) {
            return null;
        }
        user.phoneNo = "";
        user.email = "";
        return user;
    }

    /**
     * When not logged in, it only logs a warning and leaves the float untouched.
     */
    public void hideFloatingView() {
        if (this.loggedIn) {
            this.floatController.hideFloat();
        } else {
            Log.w(TAG, "login please");
        }
    }

    /**
     * Uses the stored mContext, which must be an Activity for the cast to succeed.
     */
    public void checkAgreement() {
        PopupUtils.showPermissionDialog(asActivity(this.mContext), new FloatPermissionListener(this));
    }

    /**
     * Validates the config, then runs setup in this order: globals, HTTP context, startup thread,
     * float controller, ops log, the initialized flag, then the crash SDK. A null config reports
     * an error only when a callback exists. If the context is an Activity and real-name
     * verification is required, success is left to the dialog's OverlayCallback; otherwise
     * onSuccess is called here. Any exception during setup reports "init with exception.".
     */
    public void init(Context context) {
        appContext = context;
        if (config == null) {
            if (initCallback != null) {
                this.initCallback.onError("config is null in AFSDK init().");
                return;
            }
            return;
        } else if (TextUtils.isEmpty(config.getAppId().trim()) || TextUtils.isEmpty(config.getAppKey().trim())) {
            this.initCallback.onError("appId or appKey is empty.");
            return;
        }

        try {
            SdkGlobals.init(context, this.config);
            HttpClientConfig.setContext(context.getApplicationContext());
            this.startStartupThread();
            this.initFloatController(context);

            opsLogManager.init(context, this.config);

            // From this point on, doLogin and destroy accept calls.
            this.initialized = true;

            AFCrashSDK.init(context,this.config.getAppId(), this.config.getAppKey(), String.valueOf(this.config.getChannel()),AFConfig.getSdkVersioncode(),
                    AFConfig.getSdkVersion(), this.config.isDebug(), context.getPackageName());
            if(context instanceof  Activity && SdkGlobals.requireRealName){
                PopupUtils.showRealNameDialog((Activity)context, new OverlayCallback(this));
            }else{
                initCallback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.initCallback.onError("init with exception.");
        }
    }

    public void refreshFloatView() {
        this.floatController.refresh();
    }

    public void collapseFloatView() {
        this.floatController.onForeground();
    }

    /**
     * When logged in, it clears the session and hides the float before clearing loggedIn, because
     * hideFloatingView needs the flag. It then fires the logout event, resets isShowFloat and
     * calls onForeground on the controller. When not logged in, it still fires the logout event.
     * An exception in the logged-in path is printed and the method returns at once.
     */
    public void logout(Context context) {
        if (this.loggedIn) {
            appContext = context;
            try {
                UserSession.getInstance().cleanCurrent();
                hideFloatingView();
                this.loggedIn = false;
                AFLoginEvent.onLogout();
                UserCenterPresenter.isShowFloat = true;
                collapseFloatView();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        AFLoginEvent.onLogout();
    }

    public void startSyncThread() {
        new CheckLoginStateTask(this).start();
    }

    /**
     * Returns true only when verifySession reports result 1 and its JSON data has isShow set to
     * true. A missing isShow reads as false.
     */
    public boolean isNoticeShown() {
        HttpResult result = HttpApiClient.getInstance().verifySession(this.mContext);
        return result.getResult() == 1 && result.getmJsonData().optBoolean("isShow");
    }

    /**
     * Only when logged in does it ask the controller to refresh if the float is showing. Otherwise
     * it just logs a warning.
     */
    public void hideFloatWindow() {
        if (this.loggedIn) {
            this.floatController.refreshIfShowing();
            return;
        }
        Log.w(TAG, "login please");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity ctx) {
        // The overlay request code returns from the overlay settings. Without the permission,
        // the float position falls back to hidden and init continues anyway.
        if (requestCode == PermissionUtil.REQUEST_CODE_OVERLAY) {
            if (!PermissionUtil.canDrawOverlays(ctx)) {
                this.config.setFloatViewLocation(AFConfig.FLOAT_HIDE);
            }
            this.init(ctx);
        }
    }

    /**
     * Runs destroy first, then shuts down the ops log manager, which destroy itself does not
     * touch.
     */
    public void onDestroy(Context context) {
        destroy(context);
        opsLogManager.destroy(context);
    }

    /**
     * Hides the float on pause. It is a logged warning only when nobody is logged in.
     */
    public void onPause(Context context) {
        hideFloatingView();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionUtil.REQUEST_CODE_PHONE_STATE:
                // Only the first result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.initWithConfig(this.mContext, this.config, this.initCallback);
                    return;
                } else {
                    // A denied phone-state permission ends initialization with an error. Nothing
                    // retries the request.
                    this.initCallback.onError("初始化失败，权限拒绝！");
                    return;
                }
            case PermissionUtil.REQUEST_CODE_SMS:
                this.doLogin(this.mContext);
                return;
            default:
                return;
        }
    }

    /**
     * Shows the float on resume. It only logs a warning when nobody is logged in.
     */
    public void onResume(Context context) {
        showFloatingView();
    }

    /**
     * When logged in, it refreshes the float and opens the web home page; otherwise it logs a
     * warning.
     */
    public void openUserCenter(Context context) {
        if (this.loggedIn) {
            appContext = context;
            instance.refreshFloatView();
            PageLauncher.openWebHome(context);
            return;
        }
        Log.w("AFSDK", "login please");
    }

    /**
     * Requires a login. The pay activity is started before the PayEventAdapter listener is
     * registered. A logged-out call reports an error through payCallback. Exceptions are only
     * printed, so in that case payCallback hears nothing.
     */
    public void pay(Context context, AFPayInfo payInfo, PayCallback payCallback) {
        try {
            if (this.loggedIn) {
                appContext = context;
                PageLauncher.startPayActivity(context, payInfo);
                AFPayEvent.setListener(context, new PayEventAdapter(this, payCallback));
                return;
            }
            payCallback.onError("Call AFSDK.login first.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCouponAndNotice() {
        try {
            if (AFCouponEntity.COUPON_SWITCH) {
                this.prepareFloatController();
                // The InitTask runs after 60000 ms, which is 60 seconds. new Handler() binds to
                // the calling thread's Looper, so the calling thread must have one, as the main
                // thread does.
                new Handler().postDelayed(new InitTask(this), 60000L);
            }
            // The notice thread starts independently of the coupon switch.
            if (AFNoticeEntity.NOTICE_SWITCH) {
                this.startNoticeThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFloatLocation(int side) {
        this.floatController.handleStatus(side);
    }

    public void setRoleInfo(AFRoleInfo roleInfo) {
        UserSession.getInstance().setRoleInfo(roleInfo);
    }

    public void showFloatingView() {
        if (this.loggedIn) {
            this.floatController.showFloat();
        } else {
            Log.w(TAG, "login please");
        }
    }

    /**
     * Both overloads forward the role data unchanged to the OpsLogManager that init set up.
     */
    public void submitRoleData(Context context, OPSLogEntity role) {
        this.opsLogManager.submitRoleData(context, role);
    }

	public void submitRoleData(Context context, String data) {
		this.opsLogManager.submitRoleData(context, data);
	}

}
