/*
 * Robolectric tests that drive operations-log reporting end to end against a stub GameServer.
 * Records come from SDK calls, foreground events, a service and a job service. They are stored in
 * OPSLogDao, uploaded by a submit thread, and must leave the store only after the server accepts
 * them. Each test points ApiUrls.releaseHost at the stub, clears cached singletons, and shuts the
 * SDK down afterwards. Polling helpers wait for asynchronous uploads, and fixed sleeps appear only
 * where a test checks that nothing happens.
 */
package com.galretix.opslog;

import static com.melsalia.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.PersistableBundle;

import com.galretix.constants.ApiUrls;
import com.galretix.constants.OPSLogConfig;
import com.galretix.constants.SdkDefaults;
import com.galretix.crypto.Md5Util;
import com.galretix.db.OPSLogDao;
import com.galretix.model.OPSLogEntity;
import com.galretix.service.OPSLogJobService;
import com.galretix.service.OPSLogService;
import com.galretix.util.AppForegroundTracker;
import com.galretix.util.Preferences;
import com.solnolia.stub.GameServer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OpsLogTest {
	private GameServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new GameServer();
		server.appKeys.put("1001", "key1001");
		ApiUrls.releaseHost = server.url();
		app = RuntimeEnvironment.getApplication();
		// AppForegroundTracker and Preferences cache instances statically. Clearing them makes
		// each test rebuild them against the fresh Robolectric application.
		ReflectionHelpers.setStaticField(AppForegroundTracker.class, "instance", null);
		ReflectionHelpers.setStaticField(Preferences.class, "preferences", null);
	}

	@After
	public void tearDown() {
		// Shuts the SDK down before stopping the server it reports to.
		GalreTixSDK.getInstance().onDestroy(app);
		server.stop();
	}

	/** Configured as com.melsalia.presenter.OpsLogManager.init configures it. */
	private void init() {
		OPSLogConfig config = new OPSLogConfig();
		config.setChannelName("sub");
		config.setAppId("1001");
		config.setChannelId(1002);
		config.setAppKey("key1001");
		GalreTixSDK.getInstance().init(app, config);
	}

	/**
	 * Polls until a record of this kind reaches the server, then returns the first such record.
	 * waitFor decides how long it waits.
	 */
	private Map<String, String> received(final String kind) throws Exception {
		waitFor(() -> find(server.opsLogs, kind) != null);
		return find(server.opsLogs, kind);
	}

	private static Map<String, String> find(List<Map<String, String>> records, String kind) {
		for (Map<String, String> record : records) {
			// Calling equals on kind tolerates records without a kind entry.
			if (kind.equals(record.get("kind"))) {
				return record;
			}
		}
		return null;
	}

	private void waitForEmptyStore() throws Exception {
		waitFor(() -> OPSLogDao.getInstance(app).queryEntities().isEmpty());
	}

	/**
	 * One fixture fills every field the role, login and pay checks read, so all three calls can
	 * share it.
	 */
	private static OPSLogEntity role() {
		OPSLogEntity entity = new OPSLogEntity();
		entity.account_id = "acc1";
		entity.role_id = "role1";
		entity.role_name = "Hero";
		entity.server_id = 3;
		entity.role_level = 12;
		entity.login_time = 1700000000L;
		entity.money = 6.0f;
		entity.order_id = "order9";
		return entity;
	}

	@Test
	public void initFillsDefaultsAndTheFirstForegroundReportsActivation() throws Exception {
		init();
		assertEquals("1001", SdkDefaults.appId);
		assertEquals(1002, SdkDefaults.channelId);
		// Setting up the first activity brings the app to the foreground, which triggers the
		// activation record.
		Robolectric.buildActivity(Activity.class).setup();

		Map<String, String> activation = received("activation");
		assertEquals("1002", activation.get("channel_id"));
		assertEquals("sub", activation.get("channel_name"));
		// The store empties only after each upload is accepted, so this also proves the row was
		// deleted.
		waitForEmptyStore();
	}

	@Test
	public void roleRecordsReachTheirOwnEndpointAndAreDeletedAfterResultOne() throws Exception {
		init();
		GalreTixSDK.getInstance().createRole(app, role());
		GalreTixSDK.getInstance().login(app, role());
		GalreTixSDK.getInstance().pay(app, role());

		assertEquals("role1", received("create_role").get("role_id"));
		assertEquals("1700000000", received("login_role").get("login_time"));
		Map<String, String> pay = received("prepaid");
		assertEquals("6.0", pay.get("money"));
		assertEquals("order9", pay.get("order_id"));
		// Exactly three records means each call was sent once and nothing else was reported; no
		// activity was started, so there is no activation.
		assertEquals(3, server.opsLogs.size());
		waitForEmptyStore();
	}

	@Test
	public void joyAdSdkRegistersAndSendsOnlineStatistics() throws Exception {
		// Registers an entry for app 1001 on the stub. This test never calls init, so JoyAdSDK
		// works from its own config alone.
		server.adIds.put("1001", "");
		OPSLogConfig config = new OPSLogConfig();
		config.setAppId("1001");
		config.setAppKey("key1001");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JoyAdSDK ad = JoyAdSDK.getInstance(activity, config);
		ad.register(activity, true, "acc7", "1700000100");
		OPSLogEntity online = new OPSLogEntity();
		online.online = 42;
		ad.onlineStatistics(activity, online);

		Map<String, String> register = received("register");
		// register was called with true, which reaches the server as end_state "1".
		assertEquals("1", register.get("end_state"));
		assertEquals("acc7", register.get("account_id"));
		assertEquals("42", received("online").get("online"));
		waitForEmptyStore();
	}

	@Test
	public void logoutServiceUploadsItsRecordAndDeletesTheRow() throws Exception {
		init();
		OPSLogEntity logout = role();
		logout.logout_time = 1700000500L;
		logout.port_id = OPSLogEntity.LOGOUTROLE;
		// The row is inserted first so the service works on a stored record with a real db_id.
		logout.db_id = OPSLogDao.getInstance(app).insert(logout);
		Robolectric.buildActivity(Activity.class).setup();
		// Waiting for activation makes sure the SDK has finished starting before the service runs.
		received("activation");

		Robolectric.buildService(OPSLogService.class, new Intent().putExtra("entity", logout))
				.create().startCommand(0, 1);
		assertEquals("1700000500", received("logout_role").get("logout_time"));
		waitForEmptyStore();
	}

	@Test
	public void logoutJobPostsItsFieldsToTheGivenUrlAndNotesTheRowId() throws Exception {
		init();
		// Twenty-four slots: 0 to 20 get placeholder values, and the positions that matter are
		// then overwritten. Slot 21 holds the signature, 22 the row id and 23 the upload URL.
		String[] entity = new String[24];
		for (int i = 0; i < 21; i++) {
			entity[i] = "v" + i;
		}
		entity[11] = "1001";
		entity[4] = "udid";
		entity[8] = "1002";
		entity[14] = "acc";
		entity[15] = "role";
		entity[19] = "1700000600";
		// The signature is the MD5 of app id, udid, channel id, account, role and logout time,
		// joined in that order with the app key appended:
		// "1001"+"udid"+"1002"+"acc"+"role"+"1700000600"+"key1001".
		entity[21] = Md5Util.encode("1001udid1002accrole1700000600key1001");
		entity[22] = "7";
		entity[23] = server.url() + "/log/logout_role";
		PersistableBundle extras = new PersistableBundle();
		extras.putStringArray("entity", entity);

		OPSLogJobService service = Robolectric.buildService(OPSLogJobService.class).create().get();
		// Returning true means the job goes on asynchronously, so its end is checked by polling
		// below.
		assertTrue(service.onStartJob(jobWith(extras)));
		assertEquals("1700000600", received("logout_role").get("logout_time"));
		// The row id from slot 22 is saved in Preferences once the upload completes.
		waitFor(() -> "7".equals(Preferences.getInstance().getLogoutDbId()));
		waitFor(() -> Shadows.shadowOf(service).getIsJobFinished());
	}

	@Test
	public void aJobArrivingDuringAnUploadIsFinishedForLaterAndLeavesTheUploadMarked() throws Exception {
		init();
		OPSLogJobService service = Robolectric.buildService(OPSLogJobService.class).create().get();
		// Makes the service behave as if an upload were already running.
		ReflectionHelpers.setStaticField(OPSLogJobService.class, "isStart", true);
		try {
			service.onStartJob(jobWith(new PersistableBundle()));
			assertTrue(Shadows.shadowOf(service).getIsJobFinished());
			// The job finishes with a reschedule request, and the isStart flag is left set.
			assertTrue(Shadows.shadowOf(service).getIsRescheduleNeeded());
			assertTrue((Boolean) ReflectionHelpers.getStaticField(OPSLogJobService.class, "isStart"));
		} finally {
			// The flag is static, so it is cleared even when an assertion fails, keeping later
			// tests from seeing an upload in progress.
			ReflectionHelpers.setStaticField(OPSLogJobService.class, "isStart", false);
		}
	}

	/**
	 * Builds JobParameters reflectively from its non-public constructors. It takes the first
	 * constructor with four or more parameters that does not start with a Parcel.
	 * PersistableBundle slots get extras, ints get 0, booleans get false, and every other
	 * reference gets null.
	 */
	private static JobParameters jobWith(PersistableBundle extras) throws Exception {
		for (Constructor<?> constructor : JobParameters.class.getDeclaredConstructors()) {
			Class<?>[] types = constructor.getParameterTypes();
			if (types.length < 4 || types[0] == android.os.Parcel.class) {
				continue;
			}
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				if (types[i] == PersistableBundle.class) args[i] = extras;
				else if (types[i] == int.class) args[i] = 0;
				else if (types[i] == boolean.class) args[i] = false;
			}
			constructor.setAccessible(true);
			return (JobParameters) constructor.newInstance(args);
		}
		// Reached only if no constructor on the running Android version fits.
		throw new AssertionError("no JobParameters constructor");
	}

	@Test
	public void refusedAndUnknownRecordsAreRetriedAndKept() throws Exception {
		init();
		// A different key makes the stub refuse every signature the SDK computes with key1001.
		server.appKeys.put("1001", "another key");
		GalreTixSDK.getInstance().createRole(app, role());
		OPSLogEntity unknown = role();
		// A port id that no endpoint uses; the record is queued directly next to the refused one.
		unknown.port_id = 9;
		unknown.db_id = OPSLogDao.getInstance(app).insert(unknown);
		com.galretix.thread.LogSubmitThread.getInstance(app).enqueue(unknown);

		waitFor(() -> server.opsLogAttempts.size() >= 2);
		assertTrue(server.opsLogs.isEmpty());
		for (Map<String, String> attempt : server.opsLogAttempts) {
			// Every attempt is create_role, so the unknown record is never posted, yet both rows
			// stay stored.
			assertEquals("create_role", attempt.get("kind"));
		}
		assertEquals(2, OPSLogDao.getInstance(app).queryEntities().size());
	}

	@Test
	public void networkFailureCancelsTheThreadAndKeepsTheRecord() throws Exception {
		// Stopping the server first makes every upload fail at connection time.
		server.stop();
		init();
		GalreTixSDK.getInstance().createRole(app, role());
		// A fixed wait, because the check is that the record stays.
		Thread.sleep(500);
		ArrayList<OPSLogEntity> kept = OPSLogDao.getInstance(app).queryEntities();
		assertEquals(1, kept.size());
		assertEquals(OPSLogEntity.CREATEROLE, kept.get(0).port_id);
		assertEquals("role1", kept.get(0).role_id);
		Thread thread = com.galretix.thread.LogSubmitThread.getInstance(app);
		// After the failure, the submit thread must end on its own within three seconds.
		thread.join(3000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void destroyStopsReportingUntilTheNextInit() throws Exception {
		init();
		GalreTixSDK.getInstance().onDestroy(app);
		Robolectric.buildActivity(Activity.class).setup();
		// Even the foreground event after onDestroy stores nothing.
		assertTrue(OPSLogDao.getInstance(app).queryEntities().isEmpty());
		// Gives any late upload time to appear before asserting there was none.
		Thread.sleep(300);
		assertTrue(server.opsLogAttempts.isEmpty());
	}
}
