/*
 * Drives the host activity under Robolectric through the SDK calls a game makes: init, login and
 * logout, pay, role data, the edit box, audio, device queries, restarts and crash reports. setUp
 * builds a fresh HostSupport and float service for each test. tearDown hands the activity to the
 * SDK's onDestroy before stopping the host. Tests see results in three places: the strings in
 * host.messages, the intents queued on the activity's shadow, and what host.server records
 * (accounts, accessReports, gameOrders, trackEvents).
 */
package com.solnolia.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melsalia.SdkTestSupport;
import com.melsalia.activity.AFAccountActivity;
import com.melsalia.activity.AFPayActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.service.AFService;
import com.solnolia.stub.GameServer;

import java.security.Permission;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class UnityHostTest {
    /**
     * Rebuilt for each test; tests read its activity, controller, server and messages.
     */
    private HostSupport host;
    /**
     * Read through isShowing after setFloatStatus(2) and after the activity is paused.
     */
    private AFService floatService;

    @Before
    public void setUp() throws Exception {
        host = new HostSupport();
        floatService = SdkTestSupport.serveFloat();
    }

    @After
    public void tearDown() {
        // Only a launched activity is handed to onDestroy; the SDK is torn down before the host
        // stops.
        if (host.activity != null) {
            com.melsalia.sdk.AFSDK.instance().onDestroy(host.activity);
        }
        host.stop();
    }

    /** What the engine heard last from the SDK, as the JSON that SdkManager builds. */
    private JSONObject lastCallback() throws Exception {
        // Scans newest first, so the latest callback wins; with none, an empty object comes back
        // and optInt("code") gives 0.
        for (int i = host.messages.size() - 1; i >= 0; i--) {
            if (host.messages.get(i).startsWith("onSdkCallback ")) {
                // Drops the 14-character "onSdkCallback " prefix so only the JSON text is parsed.
                return new JSONObject(host.messages.get(i).substring("onSdkCallback ".length()));
            }
        }
        return new JSONObject();
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // one; null once none is left.
        return Shadows.shadowOf(host.activity).getNextStartedActivity();
    }

    /** Logs a new account in through the AFSDK login page that the game's login opened. */
    private void logIn(String name) throws Exception {
        // The server account gets the MD5 of "secret1" as its password and is marked as
        // ID-authenticated before the game's login runs.
        host.server.newAccount(name, GameServer.md5("secret1")).hadIDAuth = true;
        host.activity.login();
        // Waits with peek so the intent stays queued for nextStarted to take on the next line.
        SdkTestSupport.idleUntil(() -> Shadows.shadowOf(host.activity).peekNextStartedActivity() != null);
        AFAccountActivity page = Robolectric.buildActivity(AFAccountActivity.class, nextStarted()).setup().get();
        SdkTestSupport.submitLogin(page, name);
        // Login counts as done once the newest callback carries code 4.
        SdkTestSupport.idleUntil(() -> lastCallback().optInt("code") == 4);
    }

    /** Runs a call that ends the process, stopping it at System.exit. */
    private static void stopAtExit(Runnable call) {
        // Kept so the finally block restores it whether the call throws or not.
        SecurityManager before = System.getSecurityManager();
        // checkExit throws instead of letting the JVM end; the empty checkPermission lets every
        // other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            call.run();
            // Reached only if the call returned. The AssertionError from fail is not a
            // SecurityException, so it escapes the catch.
            fail("the call should end the process");
        } catch (SecurityException e) {
            // Only the exception thrown by checkExit starts with "exit ", so other security
            // failures fail the test.
            assertTrue(e.getMessage().startsWith("exit "));
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void theGameInitsLogsInAndOutAndOpensTheUserCenter() throws Exception {
        // With both SMS permissions already granted, login goes straight to the login page. The
        // SMS test below leaves them ungranted and sees request 20003 first.
        host.grant(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        host.launchAndInit();
        // Before any login the token info is an empty string, not JSON.
        assertEquals("", host.activity.getTokenInfo());
        logIn("unity1");
        assertTrue(host.heard("\"Callback_Type\":\"auth\""));
        JSONObject token = new JSONObject(host.activity.getTokenInfo());
        assertEquals(host.server.accounts.get("unity1").token, token.getString("Token"));
        assertEquals("unity1", token.getString("SdkUserName"));
        // Waits until the server has recorded at least one track event.
        SdkTestSupport.waitFor(() -> !host.server.trackEvents.isEmpty());

        host.activity.showUserCenter();
        assertEquals(AFWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        host.activity.setFloatStatus(2);
        assertTrue(floatService.isShowing());
        host.activity.switchUser();
        // switchUser starts no activity here.
        assertNull(nextStarted());
        host.activity.logout();
        assertEquals("logout", lastCallback().getString("Callback_Type"));
    }

    @Test
    public void loginBeforeInitStartsTheInitAgain() throws Exception {
        host.launch();
        // Launch without init produces no callback with "code":1.
        assertFalse(host.heard("\"code\":1"));
        host.activity.login();
        // The wait ends when the server holds two "init" access reports. It also checks that login
        // made no code-1 callback and opened no page.
        SdkTestSupport.waitFor(() -> host.server.accessReports.stream().filter(r -> "init".equals(r.get("action"))).count() == 2);
        assertFalse(host.heard("\"code\":1"));
        assertNull(nextStarted());
    }

    @Test
    public void theSmsPromptAnswerReachesTheSdkThroughTheGame() throws Exception {
        host.launchAndInit();
        host.activity.login();
        SdkTestSupport.idleUntil(() -> Shadows.shadowOf(host.activity).getLastRequestedPermission().requestCode == 20003);
        // The intent queued so far has no component. The login page only starts after the
        // permission answer.
        assertNull(Shadows.shadowOf(host.activity).peekNextStartedActivity().getComponent());
        // Both permissions are denied, and the login page still opens.
        host.answer(20003, new String[] { Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS },
                new int[] { android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED });
        assertEquals(AFAccountActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Pausing the activity hides the float service.
        host.controller.pause();
        assertFalse(floatService.isShowing());
    }

    @Test
    public void payWithAnOrderIdOrFromTheGamesOrderServer() throws Exception {
        host.grant(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        host.launchAndInit();
        logIn("unity2");
        String payUrl = host.server.url() + "/game/order";
        // With 0 as the first argument no pay page starts; the same call with 6 below starts one.
        host.activity.pay(0, 60, "ext", "p6", "gems", "60 gems", "r1", 3, "hero", "s1", "server one", "1", "cp1", "o1", payUrl);
        assertNull(nextStarted());

        host.activity.pay(6, 60, "ext", "p6", "gems", "60 gems", "r1", 3, "hero", "s1", "server one", "1", "cp1", "o1", payUrl);
        Intent withId = nextStarted();
        assertEquals("o1", ((AFPayInfo) withId.getSerializableExtra("payInfo")).getCpOrderId());
        // Backing out of the pay page makes code 11 the newest callback.
        Robolectric.buildActivity(AFPayActivity.class, withId).setup().get().onBackPressed();
        assertEquals(11, lastCallback().getInt("code"));

        // With an empty order id, the order is first asked of /game/order. The server answers
        // orderID "G" plus a number and extension "ext-" plus that id; both reach the pay info
        // checked below.
        host.activity.pay(6, 60, "ext", "p6", "gems", "60 gems", "r1", 3, "hero", "s1", "server one", "1", "cp1", "", payUrl);
        SdkTestSupport.idleUntil(() -> Shadows.shadowOf(host.activity).peekNextStartedActivity() != null);
        // Takes the first id the server holds; this test expects it to be the only game order.
        String orderId = host.server.gameOrders.keySet().iterator().next();
        assertEquals("p6", host.server.gameOrders.get(orderId).get("productID"));
        AFPayInfo payInfo = (AFPayInfo) nextStarted().getSerializableExtra("payInfo");
        assertEquals(orderId, payInfo.getCpOrderId());
        assertEquals("ext-" + orderId, payInfo.getExtInfo());
    }

    @Test
    public void roleDataShareExitAndTheQueries() throws Exception {
        host.launchAndInit();
        JSONObject info = new JSONObject(host.activity.getAppSdkInfo());
        assertEquals(2001, info.getInt("AppID"));
        assertEquals(1002, info.getInt("ChannelID"));
        assertEquals(host.activity.getPackageName(), info.getString("packageName"));
        assertEquals("10020000", host.activity.getSubChannelId());
        assertEquals("", host.activity.getSdkExt());
        // Support answers are the strings "0" and "1", not booleans.
        assertEquals("0", host.activity.isSupportFunction("login"));
        assertEquals("1", host.activity.isSupportFunction("pay"));
        assertEquals("1", host.activity.isSupportSwitchUser());
        assertEquals("0", host.activity.isSupportUserCenter());
        assertEquals("0", host.activity.isJoySdkDebugMode("qa"));

        // The short and long submitData overloads each send one report, so two submitExtraData
        // access reports are awaited.
        host.activity.submitData(1, 3, "hero", "100", "1", 0, "party", 0, 2);
        host.activity.submitData(1, 3, "hero", "100", "1", 0, "party", 0, 2, "", 0, "", "", 0, 0, "", 0, "s1");
        SdkTestSupport.waitFor(() -> host.server.accessReports.stream()
                .filter(r -> "submitExtraData".equals(r.get("action"))).count() == 2);
        // share must add no message: the counts before and after are compared.
        int heard = host.messages.size();
        host.activity.share(1, "img.png", "src", "msg", "source", "x", "title", "text", 0);
        assertEquals(heard, host.messages.size());

        host.activity.setSdkDebug(true);
        // Run without stopAtExit, so this call must finish the activity without calling
        // System.exit.
        host.activity.sdkExitGame();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void theEditBoxReportsTypingAndDone() throws Exception {
        host.launchAndInit();
        // The eight arguments are strings; the second must parse as a number, since "not a number"
        // below opens no dialog.
        host.activity.showeditBox("hi", "20", "0", "0", "16", "300", "60", "1");
        // The dialog appears through the main looper, so the test idles until it is the latest
        // one.
        SdkTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof tools.Cocos2dxEditBoxDialog);
        Dialog box = ShadowDialog.getLatestDialog();
        EditText input = findEditText(box.getWindow().getDecorView());
        input.setText("hello");
        // Each text change is sent as UpdateHalfKB with the text; Done sends CloseHalfKB and
        // closes the dialog.
        assertTrue(host.messages.contains("UpdateHalfKB hello"));
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(host.messages.contains("CloseHalfKB hello"));
        assertFalse(box.isShowing());

        host.activity.showeditBox("hi", "not a number", "0", "0", "16", "300", "60", "1");
        // One idle of the main looper would show any dialog the call posted.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The same instance is still latest, so the bad size opened no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == box);
    }

    /**
     * Depth-first search of the view tree: the first EditText found is returned, null when there
     * is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void audioDeviceInfoAndRestarts() throws Exception {
        host.launchAndInit();
        // Gives the path a 200 ms clip with no preparation delay, so the 300 ms idle below passes
        // its end. The host reports that end as endPlayMusic with the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp3"), new ShadowMediaPlayer.MediaInfo(200, 0));
        host.activity.play("/sdcard/a.mp3");
        host.activity.SetVolume(0.5f);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(host.messages.contains("endPlayMusic /sdcard/a.mp3"));
        // No media info is registered for this path; this call and StopPlay must not throw.
        host.activity.play("/sdcard/missing.mp3");
        host.activity.StopPlay();

        assertEquals("35", host.activity.getSdkApi());
        assertEquals(android.os.Build.MANUFACTURER + "#" + android.os.Build.MODEL, host.activity.getDeviceModel());
        assertNotNull(host.activity.getNetworkState());
        assertNotNull(host.activity.getMacAddress());
        assertTrue(host.activity.getPicturePath().endsWith("Pictures"));
        assertTrue(host.activity.getDCIMPath().endsWith("DCIM"));
        assertTrue(host.activity.getAppInstall(1));
        assertFalse(UnityTestActivity.isGrantCamera(host.activity));
        host.grant(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        assertTrue(UnityTestActivity.isGrantAll(host.activity));
        // Counts the "processor" lines of /proc/cpuinfo on the machine running the test;
        // GetCPUCount must give the same number.
        long processors = java.nio.file.Files.readAllLines(java.nio.file.Paths.get("/proc/cpuinfo")).stream()
                .filter(line -> line.startsWith("processor")).count();
        assertEquals(processors, CpuManager.GetCPUCount());
        assertNotEquals("0", CpuManager.GetCpuName());
        assertEquals("N/A", CpuManager.GetMaxCpuFreq());
        host.activity.addPictureToMedia("/sdcard/Pictures/a.png");
        host.activity.startVibrate(100);
        assertTrue(Shadows.shadowOf((android.os.Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        host.activity.openNetSetting();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, nextStarted().getAction());
        host.activity.printLog("hello", 6);
        host.activity.printError("oops");
        assertTrue(ShadowLog.getLogsForTag("UnityTest").stream().anyMatch(l -> l.msg.equals("oops")));

        // restartActivity only starts a new UnityTestActivity; it does not end the process.
        host.activity.restartActivity();
        assertEquals(UnityTestActivity.class.getName(), nextStarted().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
        // Schedules an alarm and then calls System.exit, which stopAtExit turns into an exception.
        stopAtExit(() -> host.activity.restartActivityDelay(500));
        assertNotNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
        // Not wrapped: it schedules an alarm and kills its own pid, which the Robolectric shadow
        // only records.
        host.activity.restartActivityDelay2(500);
        // peek is needed because getNextScheduledAlarm above already removed the first alarm.
        assertNotNull(Shadows.shadowOf(alarms).peekNextScheduledAlarm());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        stopAtExit(() -> host.activity.restartByService(0));
        Intent service;
        // Earlier services may be queued too, so started services are taken until AppService is
        // reached.
        do {
            service = Shadows.shadowOf(host.activity.getApplication()).getNextStartedService();
        } while (!AppService.class.getName().equals(service.getComponent().getClassName()));
        // Passing 0 still gives the service a "Delayed" extra of 1000.
        assertEquals(1000, service.getIntExtra("Delayed", 0));
        stopAtExit(() -> host.activity.closeGame());
    }

    @Test
    public void crashReportsGoThroughBugly() throws Exception {
        host.launchAndInit();
        host.activity.InitBugly("YOUR_BUGLY_APP_ID", "1002", false);
        // A handled error is only reported and must not throw.
        host.activity.ReportError("key", "handled error");
        try {
            // The test crash must surface as a RuntimeException whose message holds the word
            // checked below.
            host.activity.TestBuglyCrash();
            fail("the test crash should be thrown");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Bugly"));
        }
    }
}
