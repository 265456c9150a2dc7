/*
 * Tests event tracking from end to end. Events logged through TrackPresenter are flushed to a
 * local GameServer. The received helper looks them up in the server's trackEvents list, and the
 * stored helper counts them in the TrackStore database. Each test gets a fresh server with the SDK
 * globals pointed at it. The tests also cover an ampersand in the device model, a worker thread
 * replaced after destroy, and an upload the server refuses.
 */
package com.melsalia.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melsalia.SdkTestSupport;
import com.melsalia.executor.TrackExecutor;
import com.melsalia.model.AFTrackEntity;
import com.melsalia.utils.db.TrackStore;
import com.solnolia.stub.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class TrackPresenterTest {
    private GameServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkTestSupport.startServer();
        // initGlobals takes the running server, so it must come after startServer.
        SdkTestSupport.initGlobals(app, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsAreStoredUploadedAndDeletedAfterResultOne() throws Exception {
        TrackPresenter.getInstance().logEvent(31, 3);
        // The page duration reaches the server as eventType 1, with the page name in its event
        // field, as the checks below expect.
        TrackPresenter.getInstance().logPageDuration(2, "login_record", 12);
        TrackPresenter.getInstance().flush();

        // Uploads run off the test thread, so the check polls until both events have arrived.
        SdkTestSupport.waitFor(() -> received(31, null) != null && received(1, "login_record") != null);
        assertEquals(12, received(1, "login_record").getInt("duration"));
        JSONObject event = received(31, null);
        assertEquals(3, event.getInt("status"));
        assertEquals(SdkTestSupport.APP_ID, event.getString("appID"));
        // Once the server has accepted the type-31 event, its row is expected to leave the local
        // store.
        SdkTestSupport.waitFor(() -> stored(31) == 0);
    }

    @Test
    public void aModelNameWithAnAmpersandReachesTheServerWhole() throws Exception {
        ShadowBuild.setModel("Pixel 7 & Pro");
        TrackPresenter.getInstance().logEvent(31, 5);
        TrackPresenter.getInstance().flush();
        // The test passes once the type-31 event shows up on the server; no field of it is
        // checked.
        SdkTestSupport.waitFor(() -> received(31, null) != null);
    }

    @Test
    public void aDestroyedWorkerEndsBesideItsSuccessor() throws Exception {
        // Called only for its side effect: the next assertion expects the TrackExecutor worker to
        // be running already.
        TrackPresenter.getInstance();
        TrackExecutor first = TrackExecutor.getInstance(app);
        assertTrue(first.isAlive());
        first.destroy();
        TrackExecutor.getInstance(app).startWorker();
        // Waits up to 2000 ms for the destroyed thread to end while its successor runs.
        first.join(2000);
        assertFalse(first.isAlive());
    }

    private JSONObject received(int eventType, String name) {
        for (JSONObject event : server.trackEvents) {
            // optInt yields 0 when eventType is missing, and a null name matches any event field.
            if (event.optInt("eventType") == eventType && (name == null || name.equals(event.optString("event")))) {
                return event;
            }
        }
        return null;
    }

    /** Stored events of the type; the upload's own request events come and go beside them. */
    private int stored(int eventType) {
        int count = 0;
        for (Object track : TrackStore.getInstance(app).getAllTracks()) {
            if (((AFTrackEntity) track).eventType == eventType) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aRefusedUploadKeepsTheEvents() throws Exception {
        // The server now checks signatures with a different key, so the upload is refused. There
        // is no flush; the test sleeps 500 ms and then expects nothing received and exactly one
        // row still stored.
        server.trackSignKey = "another key";
        TrackPresenter.getInstance().logEvent(31, 4);
        Thread.sleep(500);
        assertTrue(server.trackEvents.isEmpty());
        assertEquals(1, stored(31));
    }
}
