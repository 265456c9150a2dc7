/*
 * Checks that SdkGlobals.init copies the app id from AFConfig and derives the platform tag,
 * channel code and ApiEndpoints URLs from the channel and the debug flag.
 */
package com.melsalia.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkGlobalsTest {

    @Test
    public void initTakesTheConfigThePlatformTagAndTheHostsOfItsMode() {
        AFConfig config = new AFConfig();
        config.setAppId("3001");
        config.setAppKey("key3001");
        config.setChannel(1002);
        config.setSubChannel("sub");
        config.setDebug(false);
        SdkGlobals.init(RuntimeEnvironment.getApplication(), config);

        // Channel 1002 without debug gives the tag "aofei", the channel code "zyzs" and passport
        // endpoints built on passportBaseUrl.
        assertEquals("3001", SdkGlobals.appId);
        assertEquals("aofei", SdkGlobals.platformTag);
        assertTrue(SdkGlobals.isAofeiPlatform);
        assertEquals("zyzs", SdkGlobals.channelCode);
        assertEquals(ServerUrls.passportBaseUrl + "login/sdk", ApiEndpoints.loginSdkUrl);
        assertEquals(ServerUrls.passportBaseUrl + "password/change", ApiEndpoints.passwordChangeUrl);

        // A second init with channel 1003 and debug on recomputes the globals: a different channel
        // code, and the order URL built on payTestUrl.
        config.setChannel(1003);
        config.setDebug(true);
        SdkGlobals.init(RuntimeEnvironment.getApplication(), config);
        assertEquals("zycs", SdkGlobals.channelCode);
        assertEquals(ApiEndpoints.payTestUrl + "order", ApiEndpoints.orderUrl);
    }
}
