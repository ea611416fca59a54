/*
 * Shared helpers for the Robolectric tests: start a NewsServer on a free port and point Interface
 * at it, then drive the paused main looper while the app's background threads answer.
 */
package com.jaltero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import com.jaltero.net.Interface;

import server.NewsServer;

/** Starts the news server stand-in on a free port the app is pointed at, and runs the main looper until a condition holds. */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * Port 0 lets the system pick a free port, and getPort reports the real one. The base URL must
	 * be set before a test issues its first Interface call.
	 */
	public static NewsServer startServer() throws Exception {
		NewsServer server = new NewsServer(0, new File("stubs/server/news-data.xml"));
		server.start();
		Interface.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
		return server;
	}

	/** Idles the main looper (its clock moving on in small steps) until the condition holds; fails after 10 s of real time. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time. Each round sleeps 10 ms and moves the looper clock on
		// by 50 ms, so a post delayed by 3 s on the main looper runs after about 60 rounds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	/** Lets background answers arrive and runs what they post, for a short real time. */
	public static void settle() throws Exception {
		// Thirty rounds take about 300 ms of real time. idle() runs only what is already due and
		// never advances the looper clock.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
