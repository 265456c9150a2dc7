/*
 * Drives the pay page end to end under Robolectric against a local GameServer. Each test sets the
 * server's pay ways, coupons or tokens, logs a player in, opens AFPayActivity the way the game's
 * pay call starts it, picks a pay way and confirms its dialog. It then checks the orders the
 * server recorded and the last callback the game heard. The helpers play the system's part: they
 * build each started activity from its recorded intent, drain the queue of activities started for
 * a result, and hand a vendor activity's result back to the page. tearDown restores the static
 * switches a test may flip.
 */
package com.melsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melsalia.SdkTestSupport;
import com.melsalia.constants.ApiEndpoints;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFCouponEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.model.HttpResult;
import com.melsalia.sdk.AFSDK;
import com.melsalia.utils.PageLauncher;
import com.melsalia.utils.crypto.CryptoUtils;
import com.melsalia.web.HttpApiClient;
import com.solnolia.stub.GameServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric records started intents instead of launching them, so each test builds the next page
 * itself from the intent the previous one started.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowsTest {
    /**
     * Local server whose payWays, sdkConfig, accounts and orders each test edits before driving
     * the page.
     */
    private GameServer server;
    /**
     * Bare activity acting as the game; the SDK starts its pages from it, so its shadow's
     * started-intent queue is where each new page is found.
     */
    private Activity game;
    /**
     * Collects the SDK callbacks as strings such as "cancel", "paid <orderId>" or "error
     * <message>"; last() gives the newest.
     */
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server here and stops it in tearDown.
        server = SdkTestSupport.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The coupon switch and the reported WeChat support are static, so they are put back here;
        // otherwise a later test in the same JVM would still see coupons on or WeChat present.
        AFCouponEntity.COUPON_SWITCH = false;
        WXAPIFactory.setInstalledSupportApi(0);
        // Tears the SDK down on this test's host activity before its server goes away.
        AFSDK.instance().onDestroy(game);
        server.stop();
    }

    private void logIn(String name) throws Exception {
        SdkTestSupport.initAndLogIn(game, server, events, name);
        // The role is set after login; its server name "server one" is what the pay page's server
        // line shows.
        AFRoleInfo role = new AFRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(12);
        role.setServerId("s1");
        role.setServerName("server one");
        AFSDK.instance().setRoleInfo(role);
    }

    /** Pays 60 yuan for a product from the game, as the game calls it; answers the opened pay page. */
    private AFPayActivity openPayPage() throws Exception {
        // 60 yuan, product "gems", described as "600 gems"; the web pay tests expect these in the
        // loaded URL as money=6000 and body=600%20gems.
        AFPayInfo payInfo = new AFPayInfo();
        payInfo.setPrice(60);
        payInfo.setProductId("p60");
        payInfo.setProductName("gems");
        payInfo.setProductDesc("600 gems");
        payInfo.setCpOrderId("cp1");
        // The pay call only starts AFPayActivity from the game; the test builds it from that
        // recorded intent, as the system would launch it.
        AFSDK.instance().pay(game, payInfo, events);
        AFPayActivity page = Robolectric.buildActivity(AFPayActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        // The page settles in one of three ways: the pay root shows, a tip dialog shows first (the
        // visitor prompt keeps the root invisible), or the page finishes at once. Waiting on any
        // of them keeps callers from asserting before the page's first server answers arrive.
        SdkTestSupport.idleUntil(() -> view(page, "af_layout_pay_root").getVisibility() == View.VISIBLE
                || tipShown(null) || page.isFinishing());
        return page;
    }

    private static View view(Activity page, String name) {
        // The SDK's ids are resolved at runtime through getIdentifier, so views are looked up by
        // resource name.
        return page.findViewById(page.getResources().getIdentifier(name, "id", page.getPackageName()));
    }

    private static String lineText(AFPayActivity page, String line) {
        // Each info line is a row whose right-hand TextView, with the shared id
        // af_layout_payinfo_line_rightinfo, holds the value; searching inside the row picks that
        // row's copy.
        ViewGroup group = (ViewGroup) view(page, line);
        return ((TextView) group.findViewById(page.getResources().getIdentifier("af_layout_payinfo_line_rightinfo",
                "id", page.getPackageName()))).getText().toString();
    }

    /** Whether a tip dialog other than the given one shows (the loading dialog has no buttons). */
    private static boolean tipShown(Dialog other) {
        // Only the newest dialog is checked; comparing it with other separates a dialog opened by
        // the last click from one already on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog != other && dialog.isShowing() && dialog.findViewById(dialog.getContext()
                .getResources().getIdentifier("af_tips_continue_bt", "id", dialog.getContext().getPackageName())) != null;
    }

    /** Clicks a pay way and confirms the purchase in its dialog. */
    private static void payWith(AFPayActivity page, String payWay) throws Exception {
        // Remembered before the click, so tipShown waits for the dialog this click opens and not
        // one left over from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        view(page, payWay).performClick();
        SdkTestSupport.idleUntil(() -> tipShown(before));
        // true presses the positive choice in the dialog just found.
        SdkTestSupport.answerDialog(true);
    }

    /** The next activity that the page started for a result, past those started without one. */
    private static ShadowActivity.IntentForResult startedForResult(Activity page) throws Exception {
        // One-element array because the lambda cannot assign a local variable; it carries the
        // match out of idleUntil.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        SdkTestSupport.idleUntil(() -> {
            // Activity.startActivity goes through startActivityForResult with request code -1, so
            // plain starts land in this queue too; they are drained and skipped until a
            // nonnegative request code appears.
            for (ShadowActivity.IntentForResult next; (next = Shadows.shadowOf(page).getNextStartedActivityForResult()) != null;) {
                if (next.requestCode >= 0) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the vendor's activity that the page started and hands its result back, as the system does. */
    private static void returnFrom(AFPayActivity page, ShadowActivity.IntentForResult started, Class<? extends Activity> vendor)
            throws Exception {
        // Fails early if the page launched a different vendor activity than the one for the pay
        // way under test.
        assertEquals(vendor.getName(), started.intent.getComponent().getClassName());
        // The vendor activity is created from the page's intent; the result code and intent it set
        // are passed to receiveResult, which calls the page's onActivityResult as the system would
        // after the vendor finishes.
        Activity activity = Robolectric.buildActivity(vendor, started.intent).setup().get();
        Shadows.shadowOf(page).receiveResult(started.intent, Shadows.shadowOf(activity).getResultCode(),
                Shadows.shadowOf(activity).getResultIntent());
    }

    private void waitForEvent() throws Exception {
        // The snapshot is taken first, so the wait ends once at least one more callback arrives
        // and the caller can read events.last().
        int before = events.seen.size();
        SdkTestSupport.idleUntil(() -> events.seen.size() > before);
    }

    @Test
    public void thePayPageShowsTheOrderAndOnlyTheOpenPayWays() throws Exception {
        // Only alipay and unionpay are open, so the WeChat way is hidden while alipay shows.
        server.payWays.put("alipay", "alipay").put("unionpay", "unionpay");
        logIn("player1");
        AFPayActivity page = openPayPage();
        assertEquals("gems", lineText(page, "af_layout_pay_business_line"));
        assertEquals("player1", lineText(page, "af_layout_pay_account_line"));
        assertEquals("server one", lineText(page, "af_layout_pay_server_line"));
        // No coupon is active, so the price line reads "Amount to pay: 60.0 yuan", formatted as a
        // float.
        assertEquals("所需支付：60.0元", ((TextView) view(page, "af_layout_pay_price_tv")).getText().toString());
        assertEquals(View.VISIBLE, view(page, "af_layout_payway_alipay").getVisibility());
        assertEquals(View.INVISIBLE, view(page, "af_layout_payway_wx").getVisibility());
        // Closing the page reports cancel to the game and finishes the page.
        view(page, "af_layout_pay_close").performClick();
        assertEquals("cancel", events.last());
        assertTrue(page.isFinishing());

        // With alipay removed from the open ways, the page still shows that way but with its
        // unable icon. Choosing it only toasts "under maintenance" and creates no order.
        server.payWays.remove("alipay");
        AFPayActivity closed = openPayPage();
        ImageView alipayIcon = (ImageView) view(closed, "af_layout_payway_alipay").findViewById(
                closed.getResources().getIdentifier("af_pay_icon_item", "id", closed.getPackageName()));
        assertEquals(closed.getResources().getIdentifier("af_icon_alipay_unable", "drawable", closed.getPackageName()),
                Shadows.shadowOf(alipayIcon.getDrawable()).getCreatedFromResId());
        payWith(closed, "af_layout_payway_alipay");
        SdkTestSupport.idleUntil(() -> "正在维护中...".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void theBestCouponIsTakenAndThePopupPicksAnother() throws Exception {
        // enableCoupon turns coupons on; the three coupons below are valid from a minute ago for
        // an hour, with times in seconds.
        server.sdkConfig.put("enableCoupon", 1);
        logIn("player2");
        long now = System.currentTimeMillis() / 1000;
        GameServer.Account account = server.accounts.get("player2");
        // At 60 yuan, coupon 1 (5 off, min 0) and coupon 2 (10 off, min 50) qualify, and coupon 3
        // (30 off, min 100) does not. The page takes coupon 2, so the price becomes 60 - 10 =
        // 50.0.
        account.coupons.add(new JSONObject().put("couponID", 1).put("amount", 5).put("minMoney", 0)
                .put("startTime", now - 60).put("endTime", now + 3600));
        account.coupons.add(new JSONObject().put("couponID", 2).put("amount", 10).put("minMoney", 50)
                .put("startTime", now - 60).put("endTime", now + 3600));
        account.coupons.add(new JSONObject().put("couponID", 3).put("amount", 30).put("minMoney", 100)
                .put("startTime", now - 60).put("endTime", now + 3600));
        server.payWays.put("alipay", "alipay");
        AFPayActivity page = openPayPage();
        TextView price = (TextView) view(page, "af_layout_pay_price_tv");
        SdkTestSupport.idleUntil(() -> price.getText().toString().equals("所需支付：50.0元"));
        assertEquals("已优惠10元", lineText(page, "af_layout_pay_coupon_line"));

        // The coupon popup is held by the page's presenter and reached by reflection.
        Object presenter = ReflectionHelpers.getField(page, "presenter");
        view(page, "af_pay_coupon_list_ll").performClick();
        ListView list = (ListView) ReflectionHelpers.<PopupWindow>getField(presenter, "couponPopup").getContentView();
        // Picking item 2 leaves the price at 50.0.
        list.performItemClick(null, 2, 2);
        assertEquals("所需支付：50.0元", price.getText().toString());
        view(page, "af_pay_coupon_list_ll").performClick();
        // After reopening, the popup's list is read from the presenter again rather than reusing
        // the earlier reference.
        list = (ListView) ReflectionHelpers.<PopupWindow>getField(presenter, "couponPopup").getContentView();
        // Item 1 switches to coupon 1, so the price becomes 60 - 5 = 55.0.
        list.performItemClick(null, 1, 1);
        assertEquals("已优惠5元", lineText(page, "af_layout_pay_coupon_line"));
        assertEquals("所需支付：55.0元", price.getText().toString());

        // Sets PayTask's next answer to "9000", which this flow reports as paid; without a set
        // answer, as in the next test, the game hears cancel.
        PayTask.answerNextPay("9000");
        payWith(page, "af_layout_payway_alipay");
        waitForEvent();
        // The order form carries coupon 1 and the undiscounted price times 100 (60 x 100 =
        // 6000.0), while Alipay's order info asks for the discounted 55.0.
        GameServer.Order order = server.orders.values().iterator().next();
        assertEquals("1", order.form.get("couponID"));
        assertEquals("6000.0", order.form.get("money"));
        assertTrue(PayTask.lastOrderInfo().contains("total_fee=\"55.0\""));
    }

    @Test
    public void alipayTakesTheServersOrderAndTheSdksAnswer() throws Exception {
        // The server names the alipay channel "alipay_app", and the page passes that name on as
        // the order's payChannel.
        server.payWays.put("alipay", "alipay_app");
        logIn("player3");
        AFPayActivity page = openPayPage();
        // No PayTask answer is set, so the Alipay call ends as cancel, yet the order already
        // exists on the server.
        payWith(page, "af_layout_payway_alipay");
        waitForEvent();
        assertEquals("cancel", events.last());
        assertEquals(1, server.orders.size());
        String unpaid = server.orders.keySet().iterator().next();
        assertEquals("alipay_app", server.orders.get(unpaid).form.get("payChannel"));
        // Alipay's order info carries the server's order id as out_trade_no and the server's
        // notify URL.
        assertTrue(PayTask.lastOrderInfo().contains("out_trade_no=\"" + unpaid + "\""));
        assertTrue(PayTask.lastOrderInfo().contains("notify_url=\"" + server.url() + "/pay/notify\""));

        PayTask.answerNextPay("9000");
        // A second attempt creates a new order: the paid id starts with AF but differs from the
        // unpaid one.
        payWith(openPayPage(), "af_layout_payway_alipay");
        waitForEvent();
        assertTrue(events.last().startsWith("paid AF"));
        assertFalse(events.last().equals("paid " + unpaid));
    }

    @Test
    public void anOrderAnsweredWithoutAnExtensionKeepsItsOrderId() throws Exception {
        logIn("player9");
        AFPayInfo payInfo = new AFPayInfo();
        payInfo.setPrice(6);
        payInfo.setProductId("p6");
        // Calls the client directly with empty strings for the two middle arguments. The server
        // answers without an extension, yet the result is 1 and the returned order id is one the
        // server stored; the server's message is shown if the check fails.
        HttpResult order = HttpApiClient.getInstance().startPayment(payInfo, "", "", "alipay");
        assertEquals(order.getMessage(), 1, order.getResult());
        assertTrue(server.orders.containsKey(order.getOrderid()));
    }

    @Test
    public void unionPayStartsWithTheOrdersTnAndReadsItsResult() throws Exception {
        server.payWays.put("unionpay", "unionpay");
        logIn("player4");
        AFPayActivity page = openPayPage();
        payWith(page, "af_layout_payway_union");
        // UnionPay is started for a result with the server's tn for the order, "tn" followed by
        // the order id.
        ShadowActivity.IntentForResult union = startedForResult(page);
        String orderId = server.orders.keySet().iterator().next();
        assertEquals("tn" + orderId, union.intent.getStringExtra("tn"));
        // While UnionPay is open, closing the pay page does not finish it; the page waits for
        // UnionPay's result.
        view(page, "af_layout_pay_close").performClick();
        assertFalse(page.isFinishing());
        // UnionPay returns with no answer set, which the page reports as cancel before finishing.
        returnFrom(page, union, com.unionpay.uppay.PayActivity.class);
        assertEquals("cancel", events.last());
        assertTrue(page.isFinishing());

        AFPayActivity again = openPayPage();
        payWith(again, "af_layout_payway_union");
        ShadowActivity.IntentForResult paying = startedForResult(again);
        // Setting "success" as the answer makes UnionPay's result report paid.
        com.unionpay.uppay.PayActivity.answerNextPay("success");
        returnFrom(again, paying, com.unionpay.uppay.PayActivity.class);
        assertTrue(events.last().startsWith("paid AF"));
    }

    @Test
    public void weChatNeedsTheAppThenPaysOnItsWebPageOrThroughH5() throws Exception {
        server.payWays.put("wechatPay", "wechatZX");
        logIn("player5");
        AFPayActivity page = openPayPage();
        payWith(page, "af_layout_payway_wx");
        // With no WeChat support reported (tearDown's 0), the page toasts "please install WeChat
        // first" and orders nothing.
        SdkTestSupport.idleUntil(() -> "请先安装微信".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.orders.isEmpty());

        // Once a nonzero supported API is reported, the page orders and opens its web page for a
        // result with REQUEST_H5_QUERY.
        WXAPIFactory.setInstalledSupportApi(0x22000001);
        payWith(page, "af_layout_payway_wx");
        ShadowActivity.IntentForResult forResult = startedForResult(page);
        assertEquals(PageLauncher.REQUEST_H5_QUERY, forResult.requestCode);
        String orderId = server.orders.keySet().iterator().next();
        AFWebViewActivity web = Robolectric.buildActivity(AFWebViewActivity.class, forResult.intent).setup().get();
        String loaded = Shadows.shadowOf(SdkTestSupport.webViewOf(web)).getLastLoadedUrl();
        // Expected sign: encode(orderId) + "_wechatZX_" + encode("6000"), encoded again. The money
        // 6000 is 60 yuan times 100, and the body is "600 gems" URL-encoded.
        String sign = CryptoUtils.encode(CryptoUtils.encode(orderId) + "_wechatZX_" + CryptoUtils.encode("6000"));
        assertEquals(ApiEndpoints.wechatZxOrderUrl + "?body=600%20gems&subject=gems&orderID=" + orderId + "&money=6000&sign="
                + sign, loaded);
        // The page's script reports success through the bridge, which closes the web page. The pay
        // page still asks the server about the order on RESULT_OK (see the web pay test), so the
        // order is marked paid before the result is handed back.
        SdkTestSupport.bridge(SdkTestSupport.webViewOf(web)).send("callWechatZXPayResult", "{\"payResult\":\"suc\"}", "cb1");
        assertTrue(web.isFinishing());
        server.markPaid(orderId);
        Shadows.shadowOf(page).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        waitForEvent();
        assertEquals("paid " + orderId, events.last());

        // With the channel set to "wechat_h5", the page starts a pay plugin with token_id "wx"
        // followed by the new order's id. The earlier order is removed from the copied set to find
        // the new one.
        server.payWays.put("wechatPay", "wechat_h5");
        AFPayActivity h5 = openPayPage();
        payWith(h5, "af_layout_payway_wx");
        ShadowActivity.IntentForResult plugin = startedForResult(h5);
        java.util.Set<String> h5Orders = new java.util.HashSet<String>(server.orders.keySet());
        h5Orders.remove(orderId);
        assertEquals("wx" + h5Orders.iterator().next(), plugin.intent.getStringExtra("token_id"));
        // Returning from the plugin without a payment reports cancel.
        returnFrom(h5, plugin, com.switfpass.pay.activity.PayPlugin.class);
        assertEquals("cancel", events.last());
    }

    @Test
    public void theWebPayPlatformPaysOnItsPageAndQueriesTheOrder() throws Exception {
        server.payWays.put("alipay", "alipay_web");
        logIn("player6");
        // platformTag is static; it is set to "zhangzhi" here and restored in finally so other
        // tests keep their tag.
        String platformTag = SdkGlobals.platformTag;
        SdkGlobals.platformTag = "zhangzhi";
        try {
            AFPayActivity page = openPayPage();
            payWith(page, "af_layout_payway_alipay");
            ShadowActivity.IntentForResult forResult = startedForResult(page);
            // On this platform Alipay pays on a web page started with REQUEST_PAY_WEB. Only the
            // URL up to the sign is checked.
            assertEquals(PageLauncher.REQUEST_PAY_WEB, forResult.requestCode);
            String orderId = server.orders.keySet().iterator().next();
            AFWebViewActivity web = Robolectric.buildActivity(AFWebViewActivity.class, forResult.intent).setup().get();
            assertTrue(Shadows.shadowOf(SdkTestSupport.webViewOf(web)).getLastLoadedUrl()
                    .startsWith(ApiEndpoints.aliPayOrderUrl + "?body=600%20gems&subject=gems&orderID=" + orderId + "&money=6000&sign="));
            // RESULT_OK alone is not taken as paid: the order is still unpaid on the server, so
            // the game hears "error" with "payment failed".
            Shadows.shadowOf(page).receiveResult(forResult.intent, Activity.RESULT_OK, null);
            waitForEvent();
            assertEquals("error 支付失败", events.last());

            AFPayActivity again = openPayPage();
            payWith(again, "af_layout_payway_alipay");
            forResult = startedForResult(again);
            // The order id travels in the intent under PAGE_ORDER_ID_KEY; once the server marks it
            // paid, the same RESULT_OK reports paid.
            String paidId = ((Intent) forResult.intent).getStringExtra(PageLauncher.PAGE_ORDER_ID_KEY);
            server.markPaid(paidId);
            Shadows.shadowOf(again).receiveResult(forResult.intent, Activity.RESULT_OK, null);
            waitForEvent();
            assertEquals("paid " + paidId, events.last());
        } finally {
            SdkGlobals.platformTag = platformTag;
        }
    }

    @Test
    public void aFailedOrderLetsThePlayerTryAgainOrLeave() throws Exception {
        server.payWays.put("alipay", "alipay");
        logIn("player7");
        AFPayActivity page = openPayPage();
        // The token expires after the page has opened, so the order request is refused: a "login
        // expired" toast, no order, and the page stays open.
        server.accounts.get("player7").token = "expired";
        payWith(page, "af_layout_payway_alipay");
        SdkTestSupport.idleUntil(() -> "登录已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.orders.isEmpty());
        // Back after the failure reports cancel and finishes the page.
        page.onBackPressed();
        assertEquals("cancel", events.last());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVisitorIsAskedToRechargeOrToBindAPhone() throws Exception {
        // touristPay true lets a visitor pay after accepting a prompt.
        server.payWays.put("alipay", "alipay").put("touristPay", true);
        SdkTestSupport.allowSdkPermissions();
        AFSDK.instance().init(game, SdkTestSupport.config(), events);
        AFSDK.instance().login(game, events);
        AFAccountActivity login = Robolectric.buildActivity(AFAccountActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        // Visitor login: accept the visitor dialog, wait for the next dialog and decline it, then
        // wait for the login callback.
        login.getView("af_login_vistor_ll").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        SdkTestSupport.answerDialog(true);
        SdkTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        SdkTestSupport.answerDialog(false);
        SdkTestSupport.idleUntil(() -> events.last().startsWith("login"));
        // An empty role is enough to open the pay page.
        AFSDK.instance().setRoleInfo(new AFRoleInfo());

        AFPayActivity page = openPayPage();
        // The visitor prompt shows before the form, which stays invisible until the prompt is
        // accepted.
        assertEquals(View.INVISIBLE, view(page, "af_layout_pay_root").getVisibility());
        SdkTestSupport.answerDialog(true);
        assertEquals(View.VISIBLE, view(page, "af_layout_pay_root").getVisibility());

        // With touristPay false, accepting the prompt finishes the pay page and opens an
        // AFWebViewActivity from the game instead of the form.
        server.payWays.put("touristPay", false);
        AFPayActivity unbound = openPayPage();
        SdkTestSupport.answerDialog(true);
        assertTrue(unbound.isFinishing());
        Intent userCenter = Shadows.shadowOf(game).getNextStartedActivity();
        assertNotNull(userCenter);
        assertEquals(AFWebViewActivity.class.getName(), userCenter.getComponent().getClassName());
    }
}
