/*
 * Checks the SDK's web-backed pages under Robolectric. The user center, customer service and
 * real-name pages answer their scripts' bridge calls, the notice page steps through the server's
 * notice URLs, and the floating button shows, moves and hides. Web pages are built from the
 * intents the SDK starts. call() plays the page's script: it sends a bridge message and reads the
 * answer back from the last JavaScript the WebView evaluated. tearDown restores the static float
 * and red-dot flags the handlers change.
 */
package com.melsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsalia.SdkTestSupport;
import com.melsalia.constants.ApiEndpoints;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.presenter.UserCenterPresenter;
import com.melsalia.sdk.AFSDK;
import com.melsalia.service.AFService;
import com.melsalia.utils.db.AccountStore;
import com.solnolia.stub.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private GameServer server;
    private Activity game;
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // isShowFloat and showRedDot are static and are flipped by the handlers below, so they are
        // put back for the next test.
        UserCenterPresenter.isShowFloat = true;
        SdkGlobals.showRedDot = false;
        AFSDK.instance().onDestroy(game);
        server.stop();
    }

    private static AFWebViewActivity open(Intent intent) {
        // Fails if the SDK started some other page, then builds the web page as the system would
        // launch it.
        assertEquals(AFWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AFWebViewActivity.class, intent).setup().get();
    }

    /** What the page gets back when it calls the bridge, as the page's script would call it. */
    private static String call(WebView webView, String handler, String data) throws Exception {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        WVJBWebViewClient bridge = SdkTestSupport.bridge(webView);
        // The last evaluated script before the call; if it is unchanged afterwards, no answer was
        // evaluated and call returns null.
        String before = shadow.getLastEvaluatedJavascript();
        bridge.send(handler, data, "cb-" + handler);
        // Bridge answers are posted to the main looper, so the looper is run until idle before the
        // answer is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        String after = shadow.getLastEvaluatedJavascript();
        if (after == null || after.equals(before)) {
            return null;
        }
        String prefix = "WVJBBridge.onAnswer(\"cb-" + handler + "\",";
        assertTrue(after, after.startsWith(prefix));
        // Cuts off the prefix and the closing parenthesis to leave the payload; for example,
        // WVJBBridge.onAnswer("cb-callGetServiceInfo",{...}) gives {...}.
        return after.substring(prefix.length(), after.length() - 1);
    }

    @Test
    public void theUserCenterPageAnswersThroughItsHandlers() throws Exception {
        SdkTestSupport.initAndLogIn(game, server, events, "player1");
        AFSDK.instance().openUserCenter(game);
        AFWebViewActivity page = open(Shadows.shadowOf(game).getNextStartedActivity());
        WebView webView = SdkTestSupport.webViewOf(page);
        // The user center loads sdkMobileUrl.
        assertEquals(ApiEndpoints.sdkMobileUrl, Shadows.shadowOf(webView).getLastLoadedUrl());

        // User info answers with the name, the session's current token and the app id.
        JSONObject info = new JSONObject(call(webView, "callGetUserInfoNative", "{}"));
        assertEquals("player1", info.getString(UserCenterPresenter.USERNAME));
        assertEquals(UserSession.getInstance().getCurrentToken(), info.getString(UserCenterPresenter.ACCESS_TOKEN));
        assertEquals(SdkTestSupport.APP_ID, info.getString(UserCenterPresenter.APP_ID));
        assertTrue(new JSONObject(call(webView, "callGetServiceInfo", "{}")).has(UserCenterPresenter.DEVICE));

        // Toggling auto login answers true and stores the setting on the saved account.
        assertTrue(new JSONObject(call(webView, "callChangeAutoLoginState", "{}")).getBoolean(UserCenterPresenter.AUTOLOGINSTATE));
        assertTrue(AccountStore.getInstance(game).getAccount("player1").isAutoLogin);
        // Toggling the float button answers true while isShowFloat turns false.
        assertTrue(new JSONObject(call(webView, "callChangeFloatButtonState", "{}")).getBoolean(UserCenterPresenter.FLOATBUTTONSTATE));
        assertFalse(UserCenterPresenter.isShowFloat);
        call(webView, "callShowRedDot", "{}");
        assertTrue(SdkGlobals.showRedDot);
        call(webView, "callCloseRedDot", "{}");
        assertFalse(SdkGlobals.showRedDot);

        // An unknown handler gets no answer, and malformed data for callChangePwd leaves the page
        // open.
        assertEquals(null, call(webView, "callNoSuchHandler", "{}"));
        call(webView, "callChangePwd", "not json");
        assertFalse(page.isFinishing());
        // Switching account tells the game logout, closes the user center and opens the login page
        // from the game.
        call(webView, "callSwitchAccount", "{}");
        assertEquals("logout", events.last());
        assertTrue(page.isFinishing());
        assertEquals(AFAccountActivity.class.getName(),
                Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingThePasswordHandsTheNameToTheLoginPage() throws Exception {
        SdkTestSupport.initAndLogIn(game, server, events, "13900000011");
        AFSDK.instance().openUserCenter(game);
        AFWebViewActivity page = open(Shadows.shadowOf(game).getNextStartedActivity());
        // The name sent with callChangePwd opens the login page on its no-record form with that
        // name filled in.
        call(SdkTestSupport.webViewOf(page), "callChangePwd", "{\"username\":\"13900000011\"}");
        AFAccountActivity login = Robolectric.buildActivity(AFAccountActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        assertTrue(login.getView("af_login_no_record_root").isShown());
        assertEquals("13900000011", login.getEditTextContent("af_login_no_record_username_et"));
    }

    @Test
    public void theServicePageAndTheRealNamePageAnswerTheirPages() throws Exception {
        // enableCustomerService shows the contact button on the account page that initAndLogIn
        // returns.
        server.sdkConfig.put("enableCustomerService", 1);
        AFAccountActivity account = SdkTestSupport.initAndLogIn(game, server, events, "player2");
        account.getView("af_problem_index_contact_bt").performClick();
        AFWebViewActivity service = open(Shadows.shadowOf(account).getNextStartedActivity());
        assertEquals(ApiEndpoints.sdkGmUrl, Shadows.shadowOf(SdkTestSupport.webViewOf(service)).getLastLoadedUrl());
        // The service info answer carries the app id under "appId".
        JSONObject serviceInfo = new JSONObject(call(SdkTestSupport.webViewOf(service), "callGetServiceInfo", "{}"));
        assertEquals(SdkTestSupport.APP_ID, serviceInfo.getString("appId"));
        call(SdkTestSupport.webViewOf(service), "callClosePage", "{}");
        assertTrue(service.isFinishing());

        // The real-name page is opened directly with shimingUrl as its data and page_from 4, and
        // it loads that URL.
        Intent realNameIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(ApiEndpoints.shimingUrl))
                .setClass(game, AFWebViewActivity.class).putExtra("page_from", 4);
        AFWebViewActivity realName = open(realNameIntent);
        assertEquals(ApiEndpoints.shimingUrl, Shadows.shadowOf(SdkTestSupport.webViewOf(realName)).getLastLoadedUrl());
        assertEquals("player2", new JSONObject(call(SdkTestSupport.webViewOf(realName), "callGetUserInfoNative", "{}"))
                .getString(UserCenterPresenter.USERNAME));
        // Closing with hadIDAuth and isAdult sent as "true" strings finishes the page and marks
        // the session's user as an adult.
        call(SdkTestSupport.webViewOf(realName), "closeIDAuthPage", "{\"hadIDAuth\":\"true\",\"isAdult\":\"true\"}");
        assertTrue(realName.isFinishing());
        assertTrue(UserSession.getInstance().getCurrentUserInfo().isAdult);
    }

    @Test
    public void afterLoginTheNoticesOpenAndPageThrough() throws Exception {
        // With enableNotice and two notice URLs, the SDK starts the notice page by itself after
        // login; it is found by waiting for the game's next started activity.
        server.sdkConfig.put("enableNotice", 1);
        server.notices.add(server.url() + "/notice/1");
        server.notices.add(server.url() + "/notice/2");
        SdkTestSupport.initAndLogIn(game, server, events, "player3");
        SdkTestSupport.waitFor(() -> Shadows.shadowOf(game).peekNextStartedActivity() != null);
        AFNoticeActivity notices = Robolectric.buildActivity(AFNoticeActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        TextView index = (TextView) notices.getView("af_notice_page_index_tv");
        WebView webView = (WebView) notices.getView("af_notice_webview");
        assertEquals("1/2", index.getText().toString());
        // Color of an enabled pager button, from the af_notice_text color resource.
        int enabled = notices.getResources().getColor(notices.getResources().getIdentifier("af_notice_text", "color",
                notices.getPackageName()));
        assertEquals(enabled, ((TextView) notices.getView("af_notice_next_bt")).getCurrentTextColor());
        notices.getView("af_notice_next_ll").performClick();
        assertEquals("2/2", index.getText().toString());
        assertEquals(server.url() + "/notice/2", Shadows.shadowOf(webView).getLastLoadedUrl());
        assertEquals(enabled, ((TextView) notices.getView("af_notice_pre_bt")).getCurrentTextColor());
        // Next on the last notice stays at 2/2.
        notices.getView("af_notice_next_ll").performClick();
        assertEquals("2/2", index.getText().toString());
        notices.getView("af_notice_pre_ll").performClick();
        assertEquals("1/2", index.getText().toString());
        // Back does not close the notices; only the close button does.
        notices.onBackPressed();
        assertFalse(notices.isFinishing());
        notices.getView("af_notice_close").performClick();
        assertTrue(notices.isFinishing());
    }

    @Test
    public void theFloatButtonShowsMovesHidesAndFollowsTheSessionCheck() throws Exception {
        // serveFloat provides the float service that the SDK shows after login.
        AFService service = SdkTestSupport.serveFloat();
        SdkTestSupport.initAndLogIn(game, server, events, "player4");
        assertTrue(service.isShowing());
        AFSDK.instance().hideFloatingView();
        assertFalse(service.isShowing());
        AFSDK.instance().showFloatingView();
        assertTrue(service.isShowing());

        // Location 2 keeps the button shown; location 3, below, hides it.
        AFSDK.instance().setFloatLocation(2);
        assertTrue(service.isShowing());
        // With the red dot on, refresh sets the logo to af_float_right_news; the logo sits in the
        // service's floatWidget and is read by reflection.
        SdkGlobals.showRedDot = true;
        service.refresh();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Object floatView = org.robolectric.util.ReflectionHelpers.getField(service, "floatWidget");
        android.widget.ImageView logo = org.robolectric.util.ReflectionHelpers.getField(floatView, "logo");
        assertEquals(game.getResources().getIdentifier("af_float_right_news", "drawable", game.getPackageName()),
                Shadows.shadowOf(logo.getDrawable()).getCreatedFromResId());

        // flagQ is cleared, and the refresh timer's run sets it again; the timer is then stopped
        // so it does not outlive the test.
        SdkGlobals.flagQ = false;
        service.startRefreshTimer();
        SdkTestSupport.waitFor(() -> SdkGlobals.flagQ);
        service.stopRefreshTimer();

        AFSDK.instance().setFloatLocation(3);
        assertFalse(service.isShowing());
    }
}
