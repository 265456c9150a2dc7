/*
 * Tests HttpApiClient against a local GameServer. It covers SMS registration, password and token
 * login, password reset, visitor login, config, notices, session check, password change, and
 * refused requests. Each call returns an HttpResult whose getResult is 1 on success and 0 when the
 * server refuses. Client-side failures give 4 when the connection fails, 5 for a reply that is not
 * the expected JSON, and 6 for a missing page. SMS codes are read from server.smsCodes, where the
 * server keeps what it sent. setUp starts a fresh server per test and points the globals at it.
 */
package com.melsalia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melsalia.SdkTestSupport;
import com.melsalia.constants.ApiEndpoints;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.solnolia.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpApiClientTest {
    private GameServer server;
    private Application app;
    /**
     * One client instance, taken from getInstance when the test object is built, serves every
     * call.
     */
    private final HttpApiClient api = HttpApiClient.getInstance();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkTestSupport.startServer();
        SdkTestSupport.initGlobals(app, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The code sent to a phone is read back from the server and used to register. The server's
     * message is the assertion text, so a failed registration shows its reason.
     */
    private AFAccountEntity register(String phone, String password) {
        assertEquals(1, api.sendRegisterCode(phone).getResult());
        HttpResult result = api.registerPhone(phone, password, server.smsCodes.get(phone));
        // result.getMessage() is passed as the assertion message.
        assertEquals(result.getMessage(), 1, result.getResult());
        return (AFAccountEntity) result.getObj();
    }

    @Test
    public void registerWithTheSmsCodeThenLogInWithThePasswordAndTheToken() {
        AFAccountEntity registered = register("13800000001", "secret1");
        // The phone number doubles as the username.
        assertEquals("13800000001", registered.username);
        assertEquals("13800000001", registered.phoneNo);

        HttpResult login = api.loginWithPassword("13800000001", "secret1");
        assertEquals(1, login.getResult());
        AFAccountEntity account = (AFAccountEntity) login.getObj();
        assertEquals(registered.userId, account.userId);

        // Token login uses the token handed out by the password login just before.
        HttpResult byToken = api.loginWithToken("13800000001", account.token);
        assertEquals(1, byToken.getResult());
        assertEquals(registered.userId, ((AFAccountEntity) byToken.getObj()).userId);
    }

    @Test
    public void resetSendsACodeToTheMaskedPhoneAndSetsTheNewPassword() {
        register("13800000002", "secret1");
        HttpResult code = api.sendResetCode("13800000002");
        assertEquals(1, code.getResult());
        // The reply's phone field carries the number as asserted here.
        assertEquals("13800000002", code.getmJsonData().optString("phone"));

        HttpResult reset = api.resetPassword("13800000002", server.smsCodes.get("13800000002"), "secret2", null);
        assertEquals(1, reset.getResult());
        // After the reset the old password is refused (0) and the new one accepted (1).
        assertEquals(0, api.loginWithPassword("13800000002", "secret1").getResult());
        assertEquals(1, api.loginWithPassword("13800000002", "secret2").getResult());
    }

    @Test
    public void aVisitorGetsTheSameAccountForTheSameGuid() {
        HttpResult first = api.loginVisitor("device-guid-1");
        assertEquals(1, first.getResult());
        AFAccountEntity visitor = (AFAccountEntity) first.getObj();
        assertTrue(visitor.username.startsWith(AFAccountEntity.VISITOR_REP));
        // A second visitor login with the same guid must give the same userId as the first.
        assertEquals(visitor.userId, ((AFAccountEntity) api.loginVisitor("device-guid-1").getObj()).userId);
    }

    @Test
    public void configNoticesSessionAndPasswordChangeForTheLoggedInUser() throws Exception {
        server.sdkConfig.put("serviceQQ", "12345").put("enableCustomerService", 1);
        // Seeded so the notice fetch below has one entry to return.
        server.notices.add("http://notice.example/1");
        HttpResult config = api.fetchConfig();
        assertEquals(1, config.getResult());
        assertEquals("12345", config.getmJsonData().optString("serviceQQ"));

        AFAccountEntity account = register("13800000003", "secret1");
        UserSession session = UserSession.getInstance();
        session.buildAccountInfos(app);
        // The notice, session and password-change calls below act for this session's logged-in
        // account, which is why none of them takes a username.
        session.addAccount(account);

        HttpResult notices = api.fetchNotices(app);
        assertEquals(notices.getMessage(), 1, notices.getResult());
        assertEquals("http://notice.example/1",
                notices.getmJsonData().getJSONArray("notice").getJSONObject(0).getString("url"));
        // verifySession reports isShow true for this freshly registered user.
        HttpResult session1 = api.verifySession(app);
        assertTrue(session1.getmJsonData().optBoolean("isShow"));
        // changePassword gets no username; it works on the session's account, as the login with
        // the new password then shows.
        assertEquals(1, api.changePassword("secret1", "secret3").getResult());
        assertEquals(1, api.loginWithPassword("13800000003", "secret3").getResult());
    }

    @Test
    public void wrongPasswordWrongCodeAndUnsignedRequestsAreRefused() {
        register("13800000004", "secret1");
        HttpResult wrong = api.loginWithPassword("13800000004", "nope");
        assertEquals(0, wrong.getResult());
        assertEquals("帐号或密码错误", wrong.getMessage());
        api.sendRegisterCode("13800000005");
        // A wrong code for a number that did get one sent is refused with 0.
        assertEquals(0, api.registerPhone("13800000005", "secret1", "000000x").getResult());
        // With a different app key the request signature no longer matches what the server
        // expects, and its message says so.
        SdkGlobals.appKey = "another key";
        assertEquals("bad signature", api.loginWithPassword("13800000004", "secret1").getMessage());
    }

    @Test
    public void networkFailureAMissingPageAndABadReplyGiveTheClientCodes() throws Exception {
        // Nothing listens on port 1 locally, so the connection fails and the client reports 4.
        ApiEndpoints.loginSdkUrl = "http://127.0.0.1:1/passport/login/sdk";
        assertEquals(4, api.loginWithPassword("13800000004", "secret1").getResult());

        com.sun.net.httpserver.HttpServer page = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/text", exchange -> {
            byte[] body = "<html>maintenance</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            String host = "http://127.0.0.1:" + page.getAddress().getPort();
            ApiEndpoints.loginSdkUrl = host + "/text";
            HttpResult bad = api.loginWithPassword("13800000004", "secret1");
            // An HTML body where JSON is expected gives 5, still with a message.
            assertEquals(5, bad.getResult());
            assertNotNull(bad.getMessage());
            // The JDK HttpServer answers 404 for a path with no context, which the client reports
            // as 6.
            ApiEndpoints.loginSdkUrl = host + "/missing";
            assertEquals(6, api.loginWithPassword("13800000004", "secret1").getResult());
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            page.stop(0);
        }
    }
}
