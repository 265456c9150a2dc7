/*
 * Sets up a Robolectric run of the account SDK against a GameServer and drives the SDK the way a
 * game and a player would. startServer registers the app's key on the server, points every test
 * host and upload URL the SDK reads at the server, registers the AFService binding, and clears the
 * singletons left by earlier tests. It must run before AFSDK.init, because init reads those hosts.
 * initAndLogIn, submitLogin and answerDialog click through the SDK's screens by resource name.
 * idleUntil pumps the main looper for results that arrive on the UI thread, while waitFor only
 * polls for work finished on other threads. Events records every callback in a list the test reads
 * in order.
 */
package com.melsalia;

import android.content.Context;

import com.melsalia.constants.AFConfig;
import com.melsalia.constants.ApiEndpoints;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.constants.ServerUrls;
import com.melsalia.executor.TrackExecutor;
import com.melsalia.presenter.TrackPresenter;
import com.melsalia.utils.db.AccountStore;
import com.melsalia.utils.db.TrackStore;
import com.melsalia.utils.http.HttpClientConfig;
import com.solnolia.stub.GameServer;

import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

/** Points the account SDK's test hosts at a stand-in server, as its init would read them. */
public class SdkTestSupport {
    /**
     * The same id and key are put on the server in startServer and into config(), so the server
     * and the SDK use the same pair.
     */
    public static final String APP_ID = "3001";
    public static final String APP_KEY = "key3001";

    public static GameServer startServer() throws Exception {
        GameServer server = new GameServer();
        server.appKeys.put(APP_ID, APP_KEY);
        // Each host is a path under the one server URL, so the server can tell the routes apart.
        // The server API host and the notice host share the /serverapi/ prefix.
        ApiEndpoints.passportTestUrl = server.url() + "/passport/";
        ApiEndpoints.payTestUrl = server.url() + "/pay/";
        ServerUrls.sdkInitTestUrl = server.url() + "/init/android/sdk";
        ServerUrls.serverApiTestHost = server.url() + "/serverapi/";
        ServerUrls.noticeTestHost = server.url() + "/serverapi/";
        ServerUrls.sdkTestMobileUrl = server.url() + "/m";
        ServerUrls.sdkTestGmUrl = server.url() + "/m/gm";
        ServerUrls.shimingTestUrl = server.url() + "/m/shiming.html";
        // Both the release host and the test host are set, so either mode of this logging library
        // reaches the server.
        com.galretix.constants.ApiUrls.releaseHost = server.url();
        com.galretix.constants.ApiUrls.testHost = server.url();
        // Set by reflection through the uploadUrl field, so crash uploads also land on the server.
        ReflectionHelpers.setStaticField(com.galsarix.sdk.CrashLogUploader.class, "uploadUrl", server.url() + "/crash");
        // Registered before any SDK call tries to bind AFService.
        serveFloat();
        // Worker threads left from an earlier test re-create the tracker and its store with the
        // tracker's context: from here on that is this test's app; the old upload worker stops.
        TrackPresenter.init(org.robolectric.RuntimeEnvironment.getApplication());
        // A null instance means no upload worker exists yet, so there is nothing to stop.
        TrackExecutor worker = ReflectionHelpers.getStaticField(TrackExecutor.class, "instance");
        if (worker != null) {
            worker.destroy();
        }
        // The stores are cleared only after the worker is destroyed. Their next getInstance call
        // then builds them on this test's context.
        for (Class<?> c : new Class<?>[] { AccountStore.class, TrackStore.class }) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // Cleared after the init above, so the SDK's own init creates a fresh presenter.
        ReflectionHelpers.setStaticField(TrackPresenter.class, "instance", null);
        resetSdks();
        return server;
    }

    /** Clears the singletons that the SDKs keep between the app's runs, for a fresh app. */
    public static void resetSdks() {
        // Each pair is a class name and a static field that is set to null. An unknown class name
        // throws IllegalStateException, so a renamed class fails the test instead of leaving stale
        // state behind.
        for (String[] field : new String[][] {
                { "com.melsalia.sdk.AFSDK", "sInstance" }, { "com.melsalia.presenter.SdkPresenter", "instance" },
                { "com.melsalia.model.UserSession", "instance" }, { "com.galretix.opslog.GalreTixSDK", "instance" },
                { "com.galretix.opslog.GalreTixSDK", "listener" }, { "com.galretix.thread.LogSubmitThread", "instance" },
                { "com.galretix.db.OPSLogDao", "instance" }, { "com.galretix.util.AppForegroundTracker", "instance" },
                { "com.galretix.util.Preferences", "preferences" }, { "com.galsarix.sdk.CrashLogStore", "database" },
                { "com.galsarix.sdk.CrashLogUploader", "instance" }, { "com.melsalia.listener.AFLoginEvent", "mLoginEventListener" },
                { "com.melsalia.listener.AFPayEvent", "mPayEventListener" },
                { "com.melsalia.mixsdk.plugin.JoyUser", "mUser" }, { "com.melsalia.mixsdk.plugin.JoyPay", "mPay" },
                { "com.melsalia.mixsdk.plugin.JoyShare", "mShare" },
                { "com.melsalia.mixsdk.access.AccessChecker", "sInstance" },
                { "com.melsalia.mixsdk.constants.JoyStatus", "instance" }, { "com.melsalia.mixsdk.AofeiSDK", "instance" },
                { "com.solnolia.extra.SdkManager", "_instance" } }) {
            try {
                ReflectionHelpers.setStaticField(Class.forName(field[0]), field[1], null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // These flags are instance fields of the current PreferenceStore, so setField is used here
        // and not setStaticField.
        for (String flag : new String[] { "fromUserCenter", "needBreakAutoLogin", "switchLogin" }) {
            ReflectionHelpers.setField(com.melsalia.utils.PreferenceStore.getInstance(), flag, false);
        }
    }

    /** What binding AFService gives, as the system would give it: the created service's binder. */
    public static com.melsalia.service.AFService serveFloat() {
        // Builds a new created service on each call. The binder it returns on onBind is what the
        // shadow application hands to any bindService call for an intent with this component.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.melsalia.service.AFService service =
                org.robolectric.Robolectric.buildService(com.melsalia.service.AFService.class).create().get();
        android.content.Intent intent = new android.content.Intent(app, com.melsalia.service.AFService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), service.onBind(intent));
        return service;
    }

    /**
     * Inits the SDK on the game's activity and logs a new verified account in through the login
     * page, as a player would; returns the account page's activity.
     */
    public static com.melsalia.activity.AFAccountActivity initAndLogIn(android.app.Activity game, GameServer server,
            Events events, String name) throws Exception {
        allowSdkPermissions();
        com.melsalia.sdk.AFSDK.instance().init(game, config(), events);
        // Set after init, as initGlobals also does after SdkGlobals.init, so the server's track
        // path is the value left in place.
        ApiEndpoints.crashLogUrl = server.url() + "/track/log";
        // The password hash matches the "secret1" that submitLogin types. hadIDAuth true lets the
        // login finish without the real-name prompt that AccountScreensTest shows for unverified
        // accounts.
        server.newAccount(name, GameServer.md5("secret1")).hadIDAuth = true;
        com.melsalia.sdk.AFSDK.instance().login(game, events);
        // login starts the account page through the game activity. The recorded intent is built
        // into the activity, as the system would launch it.
        com.melsalia.activity.AFAccountActivity page = org.robolectric.Robolectric.buildActivity(
                com.melsalia.activity.AFAccountActivity.class,
                org.robolectric.Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        submitLogin(page, name);
        // init has already added an event, so last() is not null here.
        idleUntil(() -> events.last().startsWith("login"));
        return page;
    }

    /** The player has allowed drawing over other apps and granted the phone and SMS permissions. */
    public static void allowSdkPermissions() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_SMS,
                android.Manifest.permission.RECEIVE_SMS);
    }

    /** Types the account's name and its password ("secret1") on the login page, and logs in. */
    public static void submitLogin(com.melsalia.activity.AFAccountActivity page, String name) {
        ((android.widget.EditText) page.getView("af_login_no_record_username_et")).setText(name);
        ((android.widget.EditText) page.getView("af_login_no_record_password_et")).setText("secret1");
        page.getView("af_login_no_record_login_bt").performClick();
    }

    /** Answers the tip dialog on top: continue, or cancel. */
    public static void answerDialog(boolean goOn) {
        // The latest dialog is the one on top. Its button ids are looked up by resource name in
        // the dialog's own package.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        int id = dialog.getContext().getResources().getIdentifier(goOn ? "af_tips_continue_bt" : "af_tips_cancel_bt",
                "id", dialog.getContext().getPackageName());
        dialog.findViewById(id).performClick();
    }

    /** The web page's view, which AFWebViewActivity adds to its root. */
    public static android.webkit.WebView webViewOf(com.melsalia.activity.AFWebViewActivity page) {
        android.view.ViewGroup root = (android.view.ViewGroup) page.findViewById(
                page.getResources().getIdentifier("af_layout_webview_root", "id", page.getPackageName()));
        // The web view is the first child of that root.
        return (android.webkit.WebView) root.getChildAt(0);
    }

    /** The bridge that the page's script calls. */
    public static com.melsalia.model.WVJBWebViewClient bridge(android.webkit.WebView webView) {
        // Robolectric keeps every object passed to addJavascriptInterface, keyed by name. This
        // reads back the object registered under INTERFACE_NAME.
        return (com.melsalia.model.WVJBWebViewClient) org.robolectric.Shadows.shadowOf(webView)
                .getJavascriptInterface(com.melsalia.model.WVJBWebViewClient.INTERFACE_NAME);
    }

    /** Runs the main looper until the condition holds: worker results reach the UI there. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds. Each pass runs the pending main-looper messages before
        // checking, so a result that a worker posted is handled before the condition is read.
        // Otherwise the loop sleeps 20 ms and tries again. Exceptions thrown by the condition are
        // passed on to the caller.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static AFConfig config() {
        AFConfig config = new AFConfig();
        config.setAppId(APP_ID);
        config.setAppKey(APP_KEY);
        // The game name wxdmx is the same name that the SMS text in AccountScreensTest carries.
        config.setChannel(1002);
        config.setGameName("wxdmx");
        config.setDebug(true);
        return config;
    }

    /** What AFSDK.init does before the network: globals, the HTTP context and tracking. */
    public static void initGlobals(Context context, GameServer server) {
        // Follows the order that the doc comment gives for AFSDK.init: globals first, then the
        // HTTP context, then tracking.
        SdkGlobals.init(context, config());
        ApiEndpoints.crashLogUrl = server.url() + "/track/log";
        HttpClientConfig.setContext(context.getApplicationContext());
        TrackPresenter.init(context);
    }

    /**
     * Unlike idleUntil, this never runs the main looper. It fits only conditions that other
     * threads fulfil, such as the server receiving logs. It polls every 50 ms for up to 10
     * seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** What the SDK reported to the game, in order: "init", "login uid name", "error msg", ... */
    public static class Events implements com.melsalia.listener.InitCallback, com.melsalia.listener.LoginCallback,
            com.melsalia.listener.PayCallback {
        /**
         * A copy-on-write list lets callbacks add entries from any thread while the test thread
         * reads the list.
         */
        public final java.util.List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<String>();

        /**
         * The overloads differ by argument count: no arguments is init, three strings is login,
         * and one string is a payment.
         */
        public void onSuccess() {
            seen.add("init");
        }

        /**
         * The token is left out, so assertions compare only uid and name.
         */
        public void onSuccess(String uid, String token, String username) {
            seen.add("login " + uid + " " + username);
        }

        public void onSuccess(String orderId) {
            seen.add("paid " + orderId);
        }

        public void onError(String msg) {
            seen.add("error " + msg);
        }

        public void onCancle() {
            seen.add("cancel");
        }

        public void onLogout() {
            seen.add("logout");
        }

        public void onSwitchAccount(String uid, String token, String username) {
            seen.add("switch " + uid + " " + username);
        }

        /**
         * Returns null before the first callback.
         */
        public String last() {
            return seen.isEmpty() ? null : seen.get(seen.size() - 1);
        }
    }
}
