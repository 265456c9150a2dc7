/*
 * Drives the game-facing JoySDK layer under Robolectric against the GameServer of a HostSupport.
 * It covers init, login on the aofei account page, account switching, the float button, pay,
 * reporting, and the default channel's own login and web pay pages. Joy records every callback the
 * game's listener receives as a string such as "4 token=..." or "logout", and tests wait on that
 * list or on the server's access reports. Pages the SDK starts are built from the intents the game
 * activity records.
 */
package com.melsalia.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melsalia.SdkTestSupport;
import com.melsalia.activity.AFAccountActivity;
import com.melsalia.activity.AFPayActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.defaultchannel.LoginActivity;
import com.melsalia.mixsdk.defaultchannel.WebPayActivity;
import com.melsalia.mixsdk.impl.DefaultPay;
import com.melsalia.mixsdk.impl.DefaultUser;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.verify.JoyToken;
import com.melsalia.service.AFService;
import com.solnolia.extra.HostSupport;
import com.solnolia.stub.GameServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JoySDKTest {
    /**
     * Holds the GameServer used here; tearDown stops both through host.stop().
     */
    private HostSupport host;
    private GameServer server;
    private Activity game;
    /**
     * Float service from serveFloat; the tests read isShowing on it.
     */
    private AFService floatService;
    /**
     * Set as JoySDK's listener in setUp, so this one instance records every callback of a test.
     */
    private final Joy joy = new Joy();

    /** What the game's listener hears. */
    static class Joy implements IJoySDKListener {
        /**
         * Copy-on-write list: each read works on a snapshot, so a callback added while a wait loop
         * scans the list cannot break the scan.
         */
        final List<String> seen = new CopyOnWriteArrayList<String>();

        public void onResult(int code, String msg) {
            // Stored as "<code> <msg>", for example "1 aofei sdk init success" or "11 cancle".
            seen.add(code + " " + msg);
        }

        public void onLogout() {
            seen.add("logout");
        }

        public void onAuthResult(JoyToken token) {
            seen.add("auth " + token.isSuccess() + " " + token.getSdkUserName());
        }

        public void onSwitchAccount(String token) {
            seen.add("switch");
        }

        String last() {
            // Returns an empty string rather than throwing before anything is heard, so startsWith
            // polls can run from the start.
            return seen.isEmpty() ? "" : seen.get(seen.size() - 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        host = new HostSupport();
        server = host.server;
        floatService = SdkTestSupport.serveFloat();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.allowSdkPermissions();
        JoySDK.getInstance().setSDKListener(joy);
    }

    @After
    public void tearDown() {
        com.melsalia.sdk.AFSDK.instance().onDestroy(game);
        host.stop();
    }

    /** Starts the SDK on the game's activity, as the game's SdkManager does. */
    private void initSdk() throws Exception {
        // init then onCreate, in the order the game's activity calls them; the wait ends on the
        // init-success callback.
        JoySDK.getInstance().init(game);
        JoySDK.getInstance().onCreate();
        SdkTestSupport.idleUntil(() -> joy.seen.contains("1 aofei sdk init success"));
    }

    private void logIn(String name) throws Exception {
        // Creates the account on the server with an md5 of the password; submitLogin then signs in
        // on the page the login call starts.
        server.newAccount(name, GameServer.md5("secret1")).hadIDAuth = true;
        JoyUser.getInstance().login();
        AFAccountActivity page = Robolectric.buildActivity(AFAccountActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        SdkTestSupport.submitLogin(page, name);
        // Login is done once the listener hears code 4 with the token.
        SdkTestSupport.idleUntil(() -> joy.last().startsWith("4 token="));
    }

    private Map<String, String> accessReport(String action) throws Exception {
        // The report can arrive after the action returns, so this waits for one with the given
        // action and then returns the first match.
        SdkTestSupport.waitFor(() -> server.accessReports.stream().anyMatch(r -> action.equals(r.get("action"))));
        return server.accessReports.stream().filter(r -> action.equals(r.get("action"))).findFirst().get();
    }

    @Test
    public void initAndLoginGoThroughTheAofeiChannel() throws Exception {
        // The application listener is a StartApp even before init.
        assertTrue(ReflectionHelpers.getField(JoySDKImpl.getInstance(), "applicationListener")
                instanceof com.solnolia.extra.StartApp);
        initSdk();
        assertTrue(JoyUser.getInstance().isSupport("login"));
        assertFalse(JoyUser.getInstance().isSupport("switchLogin"));
        server.newAccount("joy1", GameServer.md5("secret1")).hadIDAuth = true;
        // Two login calls start only one login page; the second started activity is null.
        JoyUser.getInstance().login();
        JoyUser.getInstance().login();
        Intent loginPage = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(AFAccountActivity.class.getName(), loginPage.getComponent().getClassName());
        assertNull(Shadows.shadowOf(game).getNextStartedActivity());
        AFAccountActivity page = Robolectric.buildActivity(AFAccountActivity.class, loginPage).setup().get();
        SdkTestSupport.submitLogin(page, "joy1");
        SdkTestSupport.idleUntil(() -> joy.last().startsWith("4 token="));
        assertTrue(joy.seen.contains("auth true joy1"));
        // The token JoySDK keeps is the one the server issued to the account.
        assertEquals(server.accounts.get("joy1").token, JoySDK.getInstance().getUToken().getToken());
        assertEquals("login", accessReport("login").get("action"));
        assertEquals(String.valueOf(JoySDK.getInstance().getAppID()), accessReport("login").get("appID"));
    }

    @Test
    public void anAccountSwitchedInTheUserCenterReachesTheGameAsASwitch() throws Exception {
        initSdk();
        logIn("joy4");
        JoyUser.getInstance().showAccountCenter();
        AFWebViewActivity center = Robolectric.buildActivity(AFWebViewActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        // Switching in the user center tells the game logout first; the following login then
        // reaches the game as a switch, with the new user in the token.
        SdkTestSupport.bridge(SdkTestSupport.webViewOf(center)).send("callSwitchAccount", "{}", "cb1");
        assertEquals("logout", joy.last());
        server.newAccount("joy5", GameServer.md5("secret1")).hadIDAuth = true;
        AFAccountActivity page = Robolectric.buildActivity(AFAccountActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        SdkTestSupport.submitLogin(page, "joy5");
        SdkTestSupport.idleUntil(() -> joy.last().startsWith("4 token="));
        assertTrue(joy.seen.contains("switch"));
        assertEquals("joy5", JoySDK.getInstance().getUToken().getSdkUserName());
    }

    @Test
    public void aFailedInitRefusesLogin() throws Exception {
        // With READ_PHONE_STATE denied and the permission callback reporting the denial, init
        // fails with code 2. A later login is refused with code 3 and opens no login page; the
        // only started activity is the permission request.
        Shadows.shadowOf(game.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        JoySDK.getInstance().init(game);
        JoySDK.getInstance().onRequestPermissionsResult(20001, new String[] { android.Manifest.permission.READ_PHONE_STATE },
                new int[] { android.content.pm.PackageManager.PERMISSION_DENIED });
        assertEquals("2 初始化失败，权限拒绝！", joy.last());
        JoyUser.getInstance().login();
        assertEquals("3 渠道初始化未完成", joy.last());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                Shadows.shadowOf(game).getNextStartedActivity().getAction());
        assertNull(Shadows.shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void accountCenterFloatLifecycleLogoutAndExit() throws Exception {
        initSdk();
        logIn("joy2");
        assertTrue(floatService.isShowing());
        // onPause hides the float button, and onResume shows it again.
        JoySDK.getInstance().onPause();
        assertFalse(floatService.isShowing());
        JoySDK.getInstance().onResume();
        assertTrue(floatService.isShowing());
        // Float status 2 keeps the button shown, 4 opens a web page from the game, and 3 hides the
        // button.
        JoyUser.getInstance().setFloatStatus(2);
        assertTrue(floatService.isShowing());
        JoyUser.getInstance().setFloatStatus(4);
        assertEquals(AFWebViewActivity.class.getName(),
                Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        JoyUser.getInstance().showAccountCenter();
        assertEquals(AFWebViewActivity.class.getName(),
                Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        JoyUser.getInstance().setFloatStatus(3);
        assertFalse(floatService.isShowing());

        // Logout clears the UToken, and exit finishes the game activity.
        JoyUser.getInstance().logout();
        assertTrue(joy.seen.contains("logout"));
        assertNull(JoySDK.getInstance().getUToken());
        JoyUser.getInstance().exit();
        assertTrue(game.isFinishing());
    }

    @Test
    public void payGoesToTheAofeiPayPageAndRoleDataIsOnlyReported() throws Exception {
        initSdk();
        logIn("joy3");
        PayParams params = new PayParams();
        params.setOrderID("cp-1");
        params.setPrice(6);
        params.setProductId("p6");
        params.setProductName("gems");
        params.setProductDesc("60 gems");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setRoleLevel(3);
        params.setServerId("s1");
        params.setServerName("server one");
        JoyPay.getInstance().pay(params);
        AFPayActivity page = Robolectric.buildActivity(AFPayActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        // Backing out of the pay page reports "11 cancle", and the pay access report carries the
        // game's order id cp-1.
        page.onBackPressed();
        assertEquals("11 cancle", joy.last());
        assertEquals("cp-1", accessReport("pay").get("orderID"));

        UserExtraData role = new UserExtraData();
        role.setRoleID("r1");
        role.setRoleLevel("3");
        role.setDataType(2);
        int heard = joy.seen.size();
        // Role data only goes to the server as a submitExtraData report with an empty friend list;
        // neither it nor share adds a callback, which the unchanged count checks.
        JoyUser.getInstance().submitExtraData(role);
        assertEquals("r1", accessReport("submitExtraData").get("roleID"));
        assertEquals("[]", accessReport("submitExtraData").get("friend"));
        com.melsalia.mixsdk.plugin.JoyShare.getInstance().share(new com.melsalia.mixsdk.model.ShareParams());
        assertEquals(heard, joy.seen.size());
    }

    @Test
    public void theDefaultChannelLogsInOnItsPageAndPaysOnTheWebPage() throws Exception {
        // No push plugin is configured, so initPlugin gives null.
        assertNull(PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PUSH));
        JoySDK.getInstance().init(game);
        server.newAccount("plain1", GameServer.md5("secret1"));
        new DefaultUser().login();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        // The login page's loginUrl is pointed at the local server before submitting.
        ReflectionHelpers.setField(login, "loginUrl", server.url() + "/passport/login/sdk");
        ((EditText) login.findViewById(4)).setText("plain1");
        ((EditText) login.findViewById(5)).setText("secret1");
        // Views 4 and 5 hold the name and password, and view 2 submits; success reports "4 login
        // success" and closes the page.
        login.findViewById(2).performClick();
        SdkTestSupport.idleUntil(() -> joy.last().equals("4 login success"));
        assertTrue(joy.seen.contains("auth true plain1"));
        assertTrue(login.isFinishing());

        new DefaultUser().login();
        Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get()
                .onBackPressed();
        // Back on a fresh login page reports code 5, "login cancelled."
        assertEquals("5 登录取消.", joy.last());

        // Order AF1 is put on the server directly. Each pass sets its paid flag, opens the web pay
        // page, points payUrl at the server's order query, and backs out, which runs the query.
        GameServer.Order order = new GameServer.Order();
        server.orders.put("AF1", order);
        PayParams params = new PayParams();
        params.setOrderID("AF1");
        params.setPrice(6);
        // The unpaid pass reports "11" with "not paid", and the paid pass reports "10 AF1".
        for (boolean paid : new boolean[] { false, true }) {
            order.paid = paid;
            new DefaultPay().pay(params);
            WebPayActivity pay = Robolectric.buildActivity(WebPayActivity.class,
                    Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
            ReflectionHelpers.setField(pay, "payUrl", server.url() + "/pay/query/order");
            int heard = joy.seen.size();
            pay.onBackPressed();
            SdkTestSupport.idleUntil(() -> joy.seen.size() > heard);
        }
        assertEquals("10 AF1", joy.last());
        assertTrue(joy.seen.contains("11 未支付"));

        new DefaultPay().pay(params);
        WebPayActivity unreachable = Robolectric.buildActivity(WebPayActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        // A query URL that cannot be reached makes back report "11" with the network error
        // message.
        ReflectionHelpers.setField(unreachable, "payUrl", "http://127.0.0.1:1/pay/query/order");
        unreachable.onBackPressed();
        SdkTestSupport.idleUntil(() -> joy.last().equals("11 网络异常，请稍后再试"));
    }
}
