/*
 * Robolectric tests of VitamioActivity, run against a local NewsServer that each test starts and
 * stops. Most tests reach the player the way a user would. play opens NewsDetailActivity for a
 * news id, clicks its play button and builds the player from the intent that click started. Two
 * tests instead build the player straight from hand-made intents. play or a direct build must set
 * a (and play also sets w and h) before video, text or drag are used, because those helpers read
 * these fields.
 */
package com.jaltero.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jaltero.TestSupport;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.todaynet.R;

import io.vov.vitamio.utils.XDMediaConstants;
import io.vov.vitamio.widget.VideoView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

/** The player as the news detail screen starts it for video news (8001 on demand, 8101 live). */
@RunWith(RobolectricTestRunner.class)
public class VitamioActivityTest {
	NewsServer server;
	VitamioActivity a;
	int w, h;

	@Before
	public void up() throws Exception {
		// Each test gets its own server, and down stops it because @After runs whether the test
		// passed or failed.
		server = TestSupport.startServer();
	}

	@After
	public void down() {
		server.stop();
	}

	/** Opens the news detail, presses its play button and starts the player it asks for. */
	VitamioActivity play(String newsId) throws Exception {
		Intent i = new Intent().putExtra("id", newsId).putExtra("title", "").putExtra("categoryname", "视频");
		Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		// Waits until the play button is shown, which may come after setup returns, so the click
		// lands on a visible button.
		TestSupport.waitFor(() -> detail.findViewById(R.id.play).isShown());
		detail.findViewById(R.id.play).performClick();
		// getNextStartedActivity hands over the intent the click started, so the player gets
		// exactly the extras the detail screen chose.
		a = Robolectric.buildActivity(VitamioActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// Runs the work queued on the main looper so that posted start-up steps of the player are
		// done before any assert.
		shadowOf(Looper.getMainLooper()).idle();
		// The display size lets drag place gestures by screen fraction, for example w / 4 for the
		// left quarter.
		w = a.getWindowManager().getDefaultDisplay().getWidth();
		h = a.getWindowManager().getDefaultDisplay().getHeight();
		return a;
	}

	VideoView video() {
		return (VideoView) a.findViewById(R.id.surface_view);
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger drag over the screen: down, a few moves, up. */
	void drag(float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// All events share downTime t and come 20 ms apart. Moves go in quarters, so x0 = 0 and x1
		// = 400 give 100, 200, 300 and 400. The up lands at t + 100 on the end point.
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int s = 1; s <= 4; s++) {
			a.onTouchEvent(MotionEvent.obtain(t, t + s * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * s / 4, y0 + (y1 - y0) * s / 4, 0));
		}
		a.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void urlPlaysWithTitle() throws Exception {
		play("8001");
		assertTrue(video().isPlaying());
		assertEquals("精选视频1", text(R.id.mediacontroller_file_name));
		assertFalse(a.isFinishing());
	}

	@Test
	public void speedExtraReachesThePlayer() {
		// Built without the detail screen, so only TYPE, URL and SPEED are set. The URL points at
		// the local server's file for news 8001.
		Intent i = new Intent().putExtra(XDMediaConstants.TYPE, XDMediaConstants.TYPE_ONLINE_ONDEMAND)
				.putExtra(XDMediaConstants.URL, "http://127.0.0.1:" + server.getPort() + "/video/8001.mp4")
				.putExtra(XDMediaConstants.SPEED, 2L);
		a = Robolectric.buildActivity(VitamioActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		assertTrue(video().isPlaying());
		// 10 s of looper time at speed 2 should give about 20000 ms of video, checked within 500
		// ms.
		assertEquals(20000, video().getCurrentPosition(), 500);
	}

	@Test
	public void emptyUrlCloses() {
		// With no URL extra, the player must finish at once and show the toast instead of trying
		// to play.
		a = Robolectric.buildActivity(VitamioActivity.class, new Intent().putExtra(XDMediaConstants.TYPE, XDMediaConstants.TYPE_ONLINE_ONDEMAND).putExtra(XDMediaConstants.TITLE, "x")).setup().get();
		assertTrue(a.isFinishing());
		assertEquals("播放地址为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void volumeAndBrightnessClamp() throws Exception {
		play("8001");
		AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		drag(w * 3 / 4, h - 1, w * 3 / 4, 0);
		// The second upward drag on the right side starts with the volume already at maximum, so
		// it checks that the value clamps instead of passing 100%.
		drag(w * 3 / 4, h - 1, w * 3 / 4, 0);
		assertEquals("100%", text(R.id.operation_percent_text));
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A full downward drag on the left side stops at 40 of 255, not at 0. Integer division
		// shows this as 40 * 100 / 255 = 15%, and the window brightness is 40 / 255, about 0.157.
		drag(w / 4, 0, w / 4, h - 1);
		assertEquals(40 * 100 / 255 + "%", text(R.id.operation_percent_text));
		assertEquals(40 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		drag(w / 4, h - 1, w / 4, 0);
		assertEquals("100%", text(R.id.operation_percent_text));
		assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void liveRefusesSeekOnDemandSeeks() throws Exception {
		play("8101");
		assertTrue(video().isPlaying());
		// A drag across 80% of the width would seek, but on live 8101 the position must stay under
		// 1 s.
		drag(w / 10, h / 2, w * 9 / 10, h / 2);
		assertTrue(video().getCurrentPosition() < 1000);
		// The second play replaces a, w and h with a new on-demand player, and the same drag must
		// then move past 40 s.
		play("8001");
		drag(w / 10, h / 2, w * 9 / 10, h / 2);
		assertTrue(video().getCurrentPosition() > 40000);
	}

	@Test
	public void liveEndTellsAndCloses() throws Exception {
		play("8101");
		// Advances the main looper by 61 s so the live stream reaches its end, after which the
		// player must toast and finish.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		assertEquals("本次直播已经结束,感谢您的观看", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
