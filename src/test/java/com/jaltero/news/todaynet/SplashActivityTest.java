/*
 * Checks the manifest's launcher against a NewsServer on a free port. It must reach MainActivity
 * and finish, store a serial id on first launch and keep it later, start nothing if back is
 * pressed during its delay, and still reach MainActivity when the id request fails. The @After
 * stop() needs each test to assign server.
 */
package com.jaltero.news.todaynet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jaltero.TestSupport;
import com.jaltero.net.XmlKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	NewsServer server;
	Context app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		server.stop();
	}

	/** Starts the manifest's launcher activity and checks that it opens MainActivity and finishes. */
	void launch() throws Exception {
		// The launcher is resolved from the manifest, not named. The started intent is held in a
		// one-element array because the lambda captures only effectively final locals, and
		// getNextStartedActivity removes what it returns.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity splash = Robolectric.buildActivity(c, launch).setup().get();
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void launcherReachesMainAndStoresSerialId() throws Exception {
		server = TestSupport.startServer();
		launch();
		// The first launch stores a non-empty id, and the second launch must leave that same value
		// in place.
		String id = XmlKey.getSerialId(app);
		assertFalse(id.isEmpty());
		launch(); // a later start keeps the stored id
		assertEquals(id, XmlKey.getSerialId(app));
	}

	@Test
	public void backDuringDelayOpensNothing() throws Exception {
		server = TestSupport.startServer();
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		// handler being non-null shows the splash has reached its waiting state before back is
		// pressed.
		TestSupport.waitFor(() -> c.get().handler != null);
		c.get().onBackPressed();
		// The full teardown runs before the clock moves. idleFor then advances the looper 4 s, so
		// any delayed post still queued would run and record a started activity.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void failedSerialIdStillReachesMain() throws Exception {
		server = TestSupport.startServer();
		// With the port closed, the serial id request fails, and the stored id is "" while the
		// launch still reaches MainActivity.
		server.stop();
		launch();
		assertEquals("", XmlKey.getSerialId(app));
	}
}
