/*
 * Logs in through LoginActivity against a local server. A wrong password shows an error toast,
 * stores no account or user id and keeps the screen open; the right password stores account,
 * nickname and user id, broadcasts the login action and finishes the screen.
 */
package com.jaltero.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaltero.TestSupport;
import com.jaltero.common.IntentConstants;
import com.jaltero.todaynet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void wrongPasswordThenLogin() throws Exception {
		NewsServer server = TestSupport.startServer();
		// try/finally stops the server even when an assertion fails, since this class has no
		// @After.
		try {
			final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((TextView) a.findViewById(R.id.login_account)).setText("13800000001");
			((TextView) a.findViewById(R.id.login_password)).setText("12345");
			a.findViewById(R.id.login_btn).performClick();
			TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(UserUtil.getAccountNum(a));
			assertNull(UserUtil.getUserId(a));
			assertFalse(a.isFinishing());
			((TextView) a.findViewById(R.id.login_password)).setText("123456");
			a.findViewById(R.id.login_btn).performClick();
			// The screen finishes only after a successful login, so waiting for that is waiting
			// for the server's answer.
			TestSupport.waitFor(() -> a.isFinishing());
			assertEquals("13800000001", UserUtil.getAccountNum(a));
			assertEquals("小明", UserUtil.getNickName(a));
			assertEquals("501", UserUtil.getUserId(a));
			boolean sent = false;
			// Every broadcast the application recorded is scanned, since others may be among them;
			// at least one must carry the login action.
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				sent |= IntentConstants.action_Login.equals(i.getAction());
			}
			assertTrue(sent);
		} finally {
			server.stop();
		}
	}
}
