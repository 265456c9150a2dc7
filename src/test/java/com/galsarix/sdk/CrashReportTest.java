/*
 * Robolectric tests for crash reporting against a stub GameServer. init installs CrashHandler as
 * the default handler and starts and binds AFCrashService. An uncaught exception becomes a
 * CrashLogStore row plus a trace file. The service uploads stored crashes through CrashLogUploader
 * and deletes each row and file only after the server accepts it. setUp clears the cached database
 * and uploader and aims the upload URL at the stub; tearDown restores the process-wide default
 * handler.
 */
package com.galsarix.sdk;

import static com.melsalia.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.solnolia.stub.GameServer;

import java.io.File;
import java.security.Permission;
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
public class CrashReportTest {
	private GameServer server;
	private Application app;
	private Thread.UncaughtExceptionHandler previous;

	@Before
	public void setUp() throws Exception {
		server = new GameServer();
		server.appKeys.put("2001", "key2001");
		app = RuntimeEnvironment.getApplication();
		// Saved so tearDown can put it back, because init replaces the process-wide default
		// handler.
		previous = Thread.getDefaultUncaughtExceptionHandler();
		ReflectionHelpers.setStaticField(CrashLogStore.class, "database", null);
		ReflectionHelpers.setStaticField(CrashLogUploader.class, "instance", null);
		ReflectionHelpers.setStaticField(CrashLogUploader.class, "uploadUrl", server.url() + "/crash");
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(previous);
		server.stop();
	}

	/** As com.melsalia.presenter.SdkPresenter calls it. */
	private void init() {
		AFCrashSDK.init(app, "2001", "key2001", "1002", "46604", "3.3.0", false, app.getPackageName());
	}

	@Test
	public void initInstallsTheHandlerAndStartsAndBindsTheService() {
		init();
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertEquals("2001", SdkConfig.appId);
		assertEquals("1002", SdkConfig.channelId);
		assertEquals("3.3.0", SdkConfig.exSDKVersion);
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(AFCrashService.class.getName(), started.getComponent().getClassName());
		// One bound connection shows that init both started and bound the service.
		assertEquals(1, Shadows.shadowOf(app).getBoundServiceConnections().size());
	}

	@Test
	public void anUncaughtExceptionBecomesAStoredRecordAndFile() throws Exception {
		init();
		AFCrashSDK.setUserID("u9");
		SecurityManager before = System.getSecurityManager();
		final List<Integer> exits = new ArrayList<Integer>();
		// Intercepts the crash handler's exit. Every other permission check passes, while
		// checkExit records the status and throws, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("no exit in tests");
			}
		});
		try {
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom", new IllegalArgumentException("bad level"));
			});
			crashing.start();
			// A bounded join, so a handler that never returns cannot hang the run.
			crashing.join(10000);
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals(1, exits.size());
		CrashRecord rec = CrashLogStore.getInstance(app).queryFirst();
		// The stored reason names the innermost cause, prefixed with "(1)", not the thrown
		// IllegalStateException.
		assertEquals("(1)java.lang.IllegalArgumentException: bad level", rec.reason);
		assertEquals("2001", rec.appId);
		assertEquals("u9", rec.userId);
		// File names begin with the app id and an underscore.
		assertTrue(rec.fileName.startsWith("2001_"));
		File file = CrashFileUtils.getLogFile(app, rec.fileName);
		String trace = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
		// The file holds the full trace, which includes the outer message that is absent from
		// reason.
		assertTrue(trace.contains("boom"));
	}

	/**
	 * Writes a row and its trace file, then returns the store's first row, which is the new one
	 * only when the store was empty.
	 */
	private CrashRecord storeCrash(String reason, String trace) {
		CrashLogStore store = CrashLogStore.getInstance(app);
		String fileName = CrashFileUtils.buildLogFileName();
		store.insertRecord(fileName, reason);
		CrashFileUtils.writeLogToFile(app, trace, fileName);
		return store.queryFirst();
	}

	@Test
	public void theServiceUploadsEachStoredCrashAndDeletesItAfterSuccess() throws Exception {
		// Config is set directly instead of through init, so no crash handler is installed and
		// only the service runs.
		SdkConfig.appId = "2001";
		SdkConfig.appKey = "key2001";
		SdkConfig.channelId = "1002";
		final CrashRecord rec = storeCrash("java.lang.NullPointerException", "trace text");
		Robolectric.buildService(AFCrashService.class).create();

		waitFor(() -> server.crashes.size() == 1);
		Map<String, String> received = server.crashes.get(0);
		assertEquals("trace text", received.get("file"));
		assertEquals("java.lang.NullPointerException", received.get("reason"));
		assertEquals("2", received.get("parseType"));
		waitFor(() -> CrashLogStore.getInstance(app).queryFirst() == null);
		// getLogFile gives null once the file has been deleted.
		assertNull(CrashFileUtils.getLogFile(app, rec.fileName));
	}

	@Test
	public void aRefusedUploadKeepsTheRecordAndFile() throws Exception {
		SdkConfig.appId = "2001";
		SdkConfig.appKey = "wrong key";
		final CrashRecord rec = storeCrash("java.lang.NullPointerException", "trace text");
		final AFCrashService service = Robolectric.buildService(AFCrashService.class).create().get();

		// A refused upload ends with the service stopping itself, while the record and file stay
		// for a later run.
		waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
		assertTrue(server.crashes.isEmpty());
		assertEquals(rec.id, CrashLogStore.getInstance(app).queryFirst().id);
		assertTrue(CrashFileUtils.getLogFile(app, rec.fileName).exists());
	}

	@Test
	public void theSameRecordOfferedTwiceIsQueuedOnce() {
		CrashRecord rec = storeCrash("java.lang.NullPointerException", "trace");
		CrashLogUploader uploader = CrashLogUploader.getInstance(app);
		assertTrue(uploader.enqueue(rec));
		// The first row is still stored, so both calls offer that same row, and the second is
		// refused as a duplicate.
		assertFalse(uploader.enqueue(storeCrash("ignored", "ignored")));
		// Stops the uploader so its work does not outlive the test.
		uploader.stopUploading();
	}

	@Test
	public void aNullThrowableGoesToThePreviousHandler() {
		final List<Throwable> seen = new ArrayList<Throwable>();
		final List<Thread> threads = new ArrayList<Thread>();
		// Installed before init, so CrashHandler captures it as the previous handler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			threads.add(t);
			seen.add(e);
		});
		init();
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(), null);
		assertEquals(1, threads.size());
		assertNull(seen.get(0));
		// Nothing is stored for a null throwable, and the handler instance survives the call.
		assertNull(CrashLogStore.getInstance(app).queryFirst());
		assertNotNull(CrashHandler.getInstance());
	}
}
