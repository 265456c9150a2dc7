/*
 * Tests AFSDK.init on a Robolectric activity. Init first requests READ_PHONE_STATE. Only after the
 * permission answer does it report "init" to an SdkTestSupport.Events listener and fill SdkGlobals
 * from the server's config. When overlays are not allowed, a prompt dialog shows, and cancelling
 * it lets init finish with the float hidden. A null context, a refused permission and a blank app
 * key each end in an error message on the same listener. Each test gets a new server and activity.
 */
package com.melsalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.galsarix.sdk.CrashHandler;
import com.melsalia.SdkTestSupport;
import com.melsalia.constants.SdkGlobals;
import com.melsalia.model.AFCouponEntity;
import com.solnolia.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class AFSDKInitTest {
    private GameServer server;
    private Activity activity;
    /**
     * Records each callback the SDK makes; last() gives the latest and seen holds them all.
     */
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // AFSDK.instance() is shared across tests, so each test's activity is handed to onDestroy
        // before the server stops.
        AFSDK.instance().onDestroy(activity);
        server.stop();
    }

    private void grantPhoneState() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting on the application's shadow makes later permission checks pass without a prompt
        // being answered.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void initAsksForThePhonePermissionThenReportsSuccessWithTheServerConfig() throws Exception {
        // With overlays allowed, no overlay prompt stands between the permission answer and the
        // init report.
        ShadowSettings.setCanDrawOverlays(true);
        // These values come back to the client as supportQq, customerServiceEnabled and
        // COUPON_SWITCH, checked at the end.
        server.sdkConfig.put("serviceQQ", "54321").put("enableCustomerService", 1).put("enableCoupon", 1);
        AFSDK.instance().init(activity, SdkTestSupport.config(), events);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Init waits for the permission answer, so no callback has fired yet.
        assertTrue(events.seen.isEmpty());

        grantPhoneState();
        // Request code 20001 is the one init asks with; result 0 is
        // PackageManager.PERMISSION_GRANTED.
        AFSDK.instance().onRequestPermissionsResult(20001, new String[] { Manifest.permission.READ_PHONE_STATE },
                new int[] { 0 });
        assertEquals("init", events.last());
        assertEquals("aofei", SdkGlobals.platformTag);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The config arrives asynchronously, so the test polls for supportQq. The other two flags
        // are read only after this wait.
        SdkTestSupport.waitFor(() -> "54321".equals(SdkGlobals.supportQq));
        assertTrue(SdkGlobals.customerServiceEnabled);
        assertTrue(AFCouponEntity.COUPON_SWITCH);
    }

    @Test
    public void withoutTheOverlayPermissionThePromptDecidesAndInitGoesOnWithTheFloatHidden() {
        ShadowSettings.setCanDrawOverlays(false);
        grantPhoneState();
        AFSDK.instance().init(activity, SdkTestSupport.config(), events);
        // Runs the posted main-thread work so the overlay prompt gets shown.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The cancel button's id is looked up by resource name at run time.
        prompt.findViewById(activity.getResources().getIdentifier("af_tips_cancel_bt", "id", activity.getPackageName()))
                .performClick();
        assertEquals("init", events.last());
        // The test takes floatViewLocation 3 as the hidden-float state after cancelling.
        assertEquals(3, SdkGlobals.floatViewLocation);
    }

    @Test
    public void aNullContextARefusedPermissionAndAMissingKeyAreErrors() {
        AFSDK.instance().init(null, SdkTestSupport.config(), events);
        assertEquals("error context is null in AFSDK init().", events.last());

        // No phone permission is granted yet, so this init prompts, and the answer below refuses
        // it with -1, PackageManager.PERMISSION_DENIED.
        AFSDK.instance().init(activity, SdkTestSupport.config(), events);
        AFSDK.instance().onRequestPermissionsResult(20001, new String[] { Manifest.permission.READ_PHONE_STATE },
                new int[] { -1 });
        assertEquals("error 初始化失败，权限拒绝！", events.last());

        ShadowSettings.setCanDrawOverlays(true);
        // Overlay and phone permissions are both in place, so the only failing check left is the
        // blank key.
        grantPhoneState();
        com.melsalia.constants.AFConfig noKey = SdkTestSupport.config();
        // A single space counts as empty, as the expected error shows.
        noKey.setAppKey(" ");
        AFSDK.instance().init(activity, noKey, events);
        assertEquals("error appId or appKey is empty.", events.last());
    }
}
