package com.solnolia.extra;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melsalia.SdkTestSupport;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.access.AccessChecker;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.solnolia.stub.GameServer;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * A fresh stand-in game server that knows the channel's apps, with the SDKs' addresses pointed at
 * it. launch() starts the app as its host does: the launcher activity, and its permission prompt
 * answered granted as a player would. Messages to the engine are kept as "method arg".
 */
public class HostSupport implements UnityPlayer.MessageListener {
    public final GameServer server;
    /**
     * Thread-safe list, so heard can iterate it while messages are still arriving.
     */
    public final List<String> messages = new CopyOnWriteArrayList<String>();
    public ActivityController<UnityTestActivity> controller;
    public UnityTestActivity activity;

    public HostSupport() throws Exception {
        server = SdkTestSupport.startServer();
        JoySDKParams params = JoySDK.getInstance().getSDKParams();
        // The server looks up each app's key by its app id, so both the AoFei pair and the JoySDK
        // pair are registered.
        server.appKeys.put(params.getString("AoFei_AppID"), params.getString("AoFei_AppKEY"));
        server.appKeys.put(params.getString(Constants.NAME_APPID), params.getString(Constants.NAME_APPKEY));
        AccessChecker.getInstance();
        ReflectionHelpers.setStaticField(AccessChecker.class, "accessUrl", server.url() + "/sdk/dete/index");
        // Bugly's reports go to the stand-in too.
        com.tencent.bugly.crashreport.CrashReport.setServerUrl(server.url() + "/bugly");
        // Stays registered until stop(). A host that is never stopped keeps collecting messages
        // from later launches.
        UnityPlayer.addMessageListener(this);
    }

    @Override
    public void onMessage(String gameObject, String method, String arg) {
        messages.add(method + " " + arg);
    }

    /** The player has granted these permissions. */
    public void grant(String... permissions) {
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Launches the game and answers its permission prompt (request 888) granted. */
    public UnityTestActivity launch() throws Exception {
        // setup() runs create, start and resume, so the launcher has already asked for
        // permissions. Without a request, prompt is null and the next line throws.
        controller = Robolectric.buildActivity(UnityTestActivity.class).setup();
        activity = controller.get();
        ShadowActivity.PermissionsRequest prompt = Shadows.shadowOf(activity).getLastRequestedPermission();
        // Granted before the answer is delivered, so permission checks made while handling the
        // result find them granted.
        grant(prompt.requestedPermissions);
        // A new int array is all 0, which is PERMISSION_GRANTED.
        int[] granted = new int[prompt.requestedPermissions.length];
        answer(prompt.requestCode, prompt.requestedPermissions, granted);
        return activity;
    }

    /** The player's answer to the activity's permission prompt, delivered as the system does. */
    public void answer(int requestCode, String[] permissions, int[] results) {
        // This takes the prompt off the started-activity queue. A second answer without a new
        // prompt fails here.
        Intent prompt = Shadows.shadowOf(activity).getNextStartedActivity();
        if (prompt == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) {
            throw new AssertionError("no permission prompt shows: " + prompt);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Goes through Activity's non-public dispatch path, as the system does, so
        // onRequestPermissionsResult runs with these names and results.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    /**
     * Launches the game, the player having allowed it to draw over other apps, and waits until the
     * SDK reports its init.
     */
    public UnityTestActivity launchAndInit() throws Exception {
        // Set before the launch, so any overlay check made during the start finds it allowed.
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        // Idles until any kept message contains "code":1.
        SdkTestSupport.idleUntil(() -> heard("\"code\":1"));
        // AFSDK's init sets the track upload address from its own constants.
        com.melsalia.constants.ApiEndpoints.crashLogUrl = server.url() + "/track/log";
        return activity;
    }

    /**
     * Matches a substring anywhere in any message. Returns false while nothing has been heard.
     */
    public boolean heard(String part) {
        for (String message : messages) {
            if (message.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public void stop() {
        UnityPlayer.removeMessageListener(this);
        server.stop();
    }
}
