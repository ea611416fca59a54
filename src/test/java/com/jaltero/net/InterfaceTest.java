/*
 * Checks Interface's callback contract against a live NewsServer: the return code, the shape of
 * the parsed lists, and the thread the callback runs on. The callback writes into the test's
 * fields. cb() must be called before each request, because it resets lists to null, and await()
 * treats a non-null lists as the next answer.
 */
package com.jaltero.net;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Looper;

import com.jaltero.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class InterfaceTest {
	NewsServer server;
	Context ctx = RuntimeEnvironment.getApplication();
	int code;
	List<List<Map<String, Object>>> lists;
	boolean onMain;

	@After
	public void stop() {
		if (server != null) server.stop();
	}

	/**
	 * Clearing lists here keeps a second await in the same test from passing at once on the
	 * previous answer.
	 */
	Interface.DataCallBack cb() {
		lists = null;
		return new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> l) {
				// The thread is recorded inside the callback itself, so
				// serverDownFailsOnMainThread can check where the failure was delivered.
				onMain = Thread.currentThread() == Looper.getMainLooper().getThread();
				code = returnCode;
				lists = l;
			}
		};
	}

	void await() throws Exception {
		TestSupport.waitFor(() -> lists != null);
	}

	@Test
	public void answersParsedInCallersOrder() throws Exception {
		server = TestSupport.startServer();
		Interface.getInstance().doGetNewsList(ctx, 2, "10013", cb());
		await();
		assertEquals(0, code);
		// Page 2 of channel 10013 comes back as three lists: a single map with PAGE "2" and
		// MAXPAGE "3", then four maps starting at id 1001, then five maps starting at id 1006.
		assertEquals(3, lists.size());
		assertEquals("2", lists.get(0).get(0).get(Interface.PAGE));
		assertEquals("3", lists.get(0).get(0).get(Interface.MAXPAGE));
		assertEquals(4, lists.get(1).size());
		assertEquals("1001", lists.get(1).get(0).get("id"));
		assertEquals(5, lists.get(2).size());
		assertEquals("1006", lists.get(2).get(0).get("id"));
		assertEquals("热点新闻6", lists.get(2).get(0).get("title"));
		// a refused write: status 0 and the server's text
		Interface.getInstance().doChangePassword(ctx, "13800000001", "bad", "x", cb());
		await();
		assertEquals(0, code);
		assertEquals("0", lists.get(0).get(0).get("status"));
		assertEquals("原密码错误", lists.get(0).get(0).get("error"));
	}

	@Test
	public void serverDownFailsOnMainThread() throws Exception {
		server = TestSupport.startServer();
		// Stopping right after start leaves the base URL pointing at a closed port. The callback
		// must still arrive, with a non-zero code and an empty list, never a null one.
		server.stop();
		Interface.getInstance().doGetNewsList(ctx, 1, "10013", cb());
		await();
		assertNotEquals(0, code);
		assertTrue(lists.isEmpty());
		assertTrue(onMain);
	}
}
