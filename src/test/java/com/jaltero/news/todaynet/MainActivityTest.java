/*
 * Exercises MainActivity's sliding menus, content switching, back-key handling, push intents and
 * day/night mode against a NewsServer started before each test. open() builds a fresh activity
 * into main. The helpers click header buttons, pick left-menu rows and send back-key events at
 * chosen times.
 */
package com.jaltero.news.todaynet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltero.TestSupport;
import com.jaltero.news.todaynet.fragment.OnlineFragment;
import com.jaltero.news.todaynet.fragment.VideoGridFragment;
import com.jaltero.news.todaynet.fragment.ViewPagerFragment;
import com.jaltero.push.PushUtil;
import com.jaltero.todaynet.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	NewsServer server;
	MainActivity main;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	void open(Intent intent) {
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * The lookup is scoped to header_view, so a view with the same id elsewhere in the window is
	 * never clicked.
	 */
	void header(int id) {
		main.findViewById(R.id.header_view).findViewById(id).performClick();
	}

	ListView menuList() {
		return (ListView) main.findViewById(R.id.menu_list);
	}

	/** Opens the left menu and taps row pos; returns the content fragment shown then. */
	Fragment pick(int pos) {
		// The left menu is opened before the row is tapped. The row view is built fresh from the
		// adapter for performItemClick. idle() then runs the posted fragment transaction, so
		// findFragmentById sees the new fragment.
		header(R.id.header_left_btn);
		ListView l = menuList();
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	boolean back(long time) {
		// The caller chooses the event time, which lets the tests place the second press inside or
		// outside the exit window. The result is onKeyDown's own return value.
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
	}

	@Test
	public void headerButtonsOpenMenus() {
		open(null);
		SlidingMenu menu = main.getSlidingMenu();
		header(R.id.header_left_btn);
		assertTrue(menu.isMenuShowing());
		assertFalse(menu.isSecondaryMenuShowing());
		header(R.id.header_left_btn);
		assertFalse(menu.isMenuShowing());
		header(R.id.header_right_btn);
		assertTrue(menu.isSecondaryMenuShowing());
		// Opening the right menu starts a RotateAnimation on the setting logo.
		assertTrue(main.findViewById(R.id.go_setting_logo).getAnimation() instanceof RotateAnimation);
		header(R.id.header_right_btn);
		assertFalse(menu.isMenuShowing());
	}

	@Test
	public void menuRowChangesContent() {
		open(null);
		// pos runs 1, 2, 3, 0. want lists the expected fragments in that order: row 1 gives
		// VideoGridFragment, rows 2 and 3 give OnlineFragment carrying their row in "position",
		// and row 0 returns to ViewPagerFragment.
		Class<?>[] want = {VideoGridFragment.class, OnlineFragment.class, OnlineFragment.class, ViewPagerFragment.class};
		for (int i = 0; i < 4; i++) {
			int pos = (i + 1) % 4;
			Fragment f = pick(pos);
			assertSame(want[i], f.getClass());
			assertSame(main.currentFragment, f);
			if (f instanceof OnlineFragment) assertEquals(pos, f.getArguments().getInt("position"));
			assertEquals(pos, menuList().getCheckedItemPosition());
			assertFalse(main.getSlidingMenu().isMenuShowing());
		}
	}

	@Test
	public void backReturnsToNewsThenTwiceCloses() {
		open(null);
		pick(1);
		// Away from the news pager, back is consumed and returns to ViewPagerFragment with row 0
		// checked, without a toast.
		assertTrue(back(1000));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ViewPagerFragment);
		assertEquals(0, menuList().getCheckedItemPosition());
		assertEquals(0, ShadowToast.shownToastCount());
		// The first press at 10000 only shows the exit toast. The press at 13500 is 3500 ms later
		// and counts as a new first press (second toast). The press at 16400 is 2900 ms after that
		// and finishes the activity without a toast, so the exit window lies between 2900 and 3500
		// ms.
		back(10000);
		assertEquals(main.getString(R.string.again_to_exit_program), ShadowToast.getTextOfLatestToast());
		back(13500); // too late: a new first press
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		back(16400);
		assertTrue(main.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void pushIntentClearsNotifications() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification is posted first. A plain intent leaves it in place, and only an intent
		// with PushUtil.IS_PUSH set to true clears it.
		nm.notify(1, new Notification());
		open(new Intent(app, MainActivity.class));
		assertEquals(1, shadowOf(nm).size());
		open(new Intent(app, MainActivity.class).putExtra(PushUtil.IS_PUSH, true));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void modeChangeReappliesScreens() {
		// Each tap on the mode label flips the header's ColorDrawable between night_header_bg and
		// header_bg, and the label between night_mode and mode. Two taps restore day mode.
		open(null);
		View header = main.findViewById(R.id.header_view);
		TextView mode = (TextView) main.findViewById(R.id.go_setting_mode);
		header(R.id.header_right_btn);
		assertEquals(main.getString(R.string.night_mode), mode.getText().toString());
		mode.performClick();
		assertEquals(main.getResources().getColor(R.color.night_header_bg), ((ColorDrawable) header.getBackground()).getColor());
		assertEquals(main.getString(R.string.mode), mode.getText().toString());
		mode.performClick();
		assertEquals(main.getResources().getColor(R.color.header_bg), ((ColorDrawable) header.getBackground()).getColor());
		assertEquals(main.getString(R.string.night_mode), mode.getText().toString());
	}
}
