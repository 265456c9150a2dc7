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
    public static final String APP_ID = "3001";
    public static final String APP_KEY = "key3001";

    public static GameServer startServer() throws Exception {
        GameServer server = new GameServer();
        server.appKeys.put(APP_ID, APP_KEY);
        ApiEndpoints.passportTestUrl = server.url() + "/passport/";
        ApiEndpoints.payTestUrl = server.url() + "/pay/";
        ServerUrls.sdkInitTestUrl = server.url() + "/init/android/sdk";
        ServerUrls.serverApiTestHost = server.url() + "/serverapi/";
        ServerUrls.noticeTestHost = server.url() + "/serverapi/";
        for (Class<?> c : new Class<?>[] { AccountStore.class, TrackStore.class }) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(TrackExecutor.class, "instance", null);
        ReflectionHelpers.setStaticField(TrackPresenter.class, "instance", null);
        return server;
    }

    public static AFConfig config() {
        AFConfig config = new AFConfig();
        config.setAppId(APP_ID);
        config.setAppKey(APP_KEY);
        config.setChannel(1002);
        config.setGameName("wxdmx");
        config.setDebug(true);
        return config;
    }

    /** What AFSDK.init does before the network: globals, the HTTP context and tracking. */
    public static void initGlobals(Context context, GameServer server) {
        SdkGlobals.init(context, config());
        ApiEndpoints.crashLogUrl = server.url() + "/track/log";
        HttpClientConfig.setContext(context.getApplicationContext());
        TrackPresenter.init(context);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
