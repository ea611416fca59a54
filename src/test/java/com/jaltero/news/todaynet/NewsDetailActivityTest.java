/*
 * Drives NewsDetailActivity and the screens it leads to: CommentActivity, LoginActivity and the
 * video player intent. The NewsServer runs on a free port for each test. open() builds the detail
 * for an id and waits for isShown. post() writes comments straight to the server over HTTP, so the
 * server already holds them when the activity loads. send() and waitToast() stand in for typing,
 * sending and reading the result.
 */
package com.jaltero.news.todaynet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jaltero.TestSupport;
import com.jaltero.db.DbFavorite;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.news.todaynet.adapter.NewsListAdapter;
import com.jaltero.setting.SettingUtil;
import com.jaltero.todaynet.R;
import com.jaltero.ui.view.BottomMenu1;
import com.jaltero.user.LoginActivity;
import com.jaltero.video.VitamioActivity;
import com.jaltero.widget.PopupDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import io.vov.vitamio.utils.XDMediaConstants;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
	NewsServer server;

	@Before
	public void up() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void down() {
		server.stop();
	}

	/**
	 * The intent carries the id plus fixed "title" and "categoryname" extras.
	 */
	static NewsDetailActivity open(String id) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("id", id).putExtra("title", "t").putExtra("categoryname", "热点");
		final NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		// Id 9999 is the one whose load the tests expect to be refused, so isShown is not awaited
		// for it. postComment waits for the refusal toast instead.
		if (!id.equals("9999")) {
			TestSupport.waitFor(() -> a.isShown);
		}
		return a;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Types into the bottom menu's field and sends. */
	static void send(Activity a, String s) {
		// The field is tapped before the text is set, as a user would tap it, and then the send
		// button is clicked.
		BottomMenu1 m = (BottomMenu1) a.findViewById(R.id.bottom_menu);
		m.getOne().performClick();
		m.getOne().setText(s);
		m.getSend().performClick();
	}

	static void waitToast(final String s) throws Exception {
		TestSupport.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Values are concatenated without URL encoding, so callers pass only plain ASCII tokens.
	 * openStream().close() issues the GET and discards the body.
	 */
	void post(String news, String content, String user, String location) throws Exception {
		new URL("http://127.0.0.1:" + server.getPort() + "/post_comment?news_id=" + news + "&content=" + content
				+ "&user_id=" + user + "&location=" + location).openStream().close();
	}

	@Test
	public void detailFromServerMarkedReadAndKept() throws Exception {
		// Opening a detail also marks it read: NativeStorage holds "1" under its id, and
		// DbNewsDetai keeps its content.
		NewsDetailActivity a = open("1001");
		assertEquals("热点新闻1", text(a, R.id.title));
		assertEquals("今日网", text(a, R.id.source));
		assertEquals("05-22 08:00", text(a, R.id.time));
		assertEquals("热点新闻1的正文。", text(a, R.id.content));
		assertEquals("0跟帖", text(a, R.id.header_right2_btn));
		assertEquals(View.GONE, a.findViewById(R.id.play).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.loading_before_lyt).getVisibility());
		assertEquals("1", new NativeStorage(a).get("1001"));
		assertEquals("热点新闻1的正文。", new DbNewsDetai(a).getNewsDetailById("1001").get("content"));
		a.findViewById(R.id.header_left_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void commentsListedNewestFirstPostedAndReturned() throws Exception {
		// Six comments, c1 to c6 with locations L1 to L6, exist before the detail opens, so the
		// header counter reads "6跟帖".
		for (int n = 1; n <= 6; n++) {
			post("1002", "c" + n, "501", "L" + n);
		}
		NewsDetailActivity d = open("1002");
		assertEquals("6跟帖", text(d, R.id.header_right2_btn));
		d.findViewById(R.id.header_right2_btn).performClick();
		// The header counter starts CommentActivity for a result, and that intent is built
		// directly as the comment screen.
		Intent i = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(CommentActivity.class.getName(), i.getComponent().getClassName());
		final CommentActivity c = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
		TestSupport.waitFor(() -> c.getAdapter() != null);
		// Newest first: row 0 is c6, whose location is shown in user_name, and its create_time
		// reads "1分钟内" because it was posted just now. The first load holds 5 rows, and loadMore
		// fetches the sixth, c1.
		View row = c.getAdapter().getView(0, null, c.getListView());
		assertEquals("c6", text(row, R.id.content));
		assertEquals("L6", text(row, R.id.user_name));
		assertEquals("1分钟内", text(row, R.id.create_time));
		// getTime returns a date-only string unchanged.
		assertEquals("2014-05-22", NewsListAdapter.getTime("2014-05-22")); // another format: shown as it is
		assertEquals("L5", text(c.getAdapter().getView(1, null, c.getListView()), R.id.user_name));
		assertEquals(5, c.getAdapter().getCount());
		c.loadMore();
		TestSupport.waitFor(() -> c.getAdapter().getCount() == 6);
		assertEquals("c1", text(c.getAdapter().getView(5, null, c.getListView()), R.id.content));
		// posting from the comment screen reloads the list with the new comment on top
		com.jaltero.user.UserUtil.setAccountNum(c, "13800000001");
		com.jaltero.user.UserUtil.setUserId(c, "501");
		send(c, "c7");
		TestSupport.waitFor(() -> text(c.getAdapter().getView(0, null, c.getListView()), R.id.content).equals("c7"));
		c.loadMore(); // the reload brought back the footer the last page removed
		TestSupport.waitFor(() -> c.getAdapter().getCount() == 7);
		// closing hands the list back; the detail gives it to the next opening
		c.findViewById(R.id.header_left_btn).performClick();
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// receiveResult hands CommentActivity's result to the detail. The next opening then passes
		// all 7 comments in "newsComments".
		shadowOf(d).receiveResult(i, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		d.findViewById(R.id.header_right2_btn).performClick();
		i = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(7, i.getParcelableArrayListExtra("newsComments").size());
	}

	@Test
	public void postComment() throws Exception {
		// A first send while logged out opens LoginActivity. After logging in with the account and
		// password, a text of only spaces is rejected locally with input_key_cannot_empty. A real
		// text raises the counter to 1, and a fresh detail for the same id reads 1 back from the
		// server.
		NewsDetailActivity d = open("1003");
		send(d, "hello");
		Intent login = shadowOf(d).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		final LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((TextView) l.findViewById(R.id.login_account)).setText("13800000001");
		((TextView) l.findViewById(R.id.login_password)).setText("123456");
		l.findViewById(R.id.login_btn).performClick();
		TestSupport.waitFor(() -> l.isFinishing());
		send(d, "  ");
		assertEquals(d.getString(R.string.input_key_cannot_empty), ShadowToast.getTextOfLatestToast());
		send(d, "hello");
		waitToast(d.getString(R.string.publish_comment_sucess));
		assertEquals("1跟帖", text(d, R.id.header_right2_btn));
		final NewsDetailActivity again = open("1003");
		TestSupport.waitFor(() -> text(again, R.id.header_right2_btn).equals("1跟帖"));
		// the server's refusal text is shown, the count stays
		d = open("9999");
		waitToast("新闻不存在");
		ShadowToast.reset();
		send(d, "hello");
		waitToast("新闻不存在");
		assertEquals("0跟帖", text(d, R.id.header_right2_btn));
	}

	@Test
	public void favouriteToggles() throws Exception {
		NewsDetailActivity d = open("1001");
		// getFour toggles the favourite. Each tap shows a toast, adds or removes the DbFavorite
		// row for NEWS_ID 1001, and swaps the button's background resource.
		View four = ((BottomMenu1) d.findViewById(R.id.bottom_menu)).getFour();
		DbFavorite db = new DbFavorite(d);
		four.performClick();
		assertEquals(d.getString(R.string.add_favorite_successed), ShadowToast.getTextOfLatestToast());
		assertEquals("热点新闻1", db.getAll().get(0).getTitle());
		assertEquals(R.drawable.bottom_menu_favorite_f, shadowOf(four.getBackground()).getCreatedFromResId());
		four.performClick();
		assertEquals(d.getString(R.string.delete_favorite_successed), ShadowToast.getTextOfLatestToast());
		assertFalse(db.contain("NEWS_ID", "1001"));
		assertEquals(R.drawable.bottom_menu_favorite_, shadowOf(four.getBackground()).getCreatedFromResId());
	}

	@Test
	public void fontSizeFromPopup() throws Exception {
		NewsDetailActivity d = open("1001");
		TextView content = (TextView) d.findViewById(R.id.content);
		// sp is the pixel size of 1 sp on this display. Content starts at 18 sp, and
		// popup_font_big stores size 3 and sets 21 sp.
		float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, d.getResources().getDisplayMetrics());
		assertEquals(18 * sp, content.getTextSize(), 0.01);
		((BottomMenu1) d.findViewById(R.id.bottom_menu)).getThree().performClick();
		PopupDialog p = (PopupDialog) ShadowDialog.getLatestDialog();
		p.getCustomView().findViewById(R.id.popup_font_big).performClick();
		assertEquals(3, SettingUtil.getTextSize(d));
		assertEquals(21 * sp, content.getTextSize(), 0.01);
	}

	@Test
	public void playButtonStartsPlayer() throws Exception {
		// Id 8001 is a video item, so play is visible, and tapping it starts VitamioActivity with
		// TYPE_ONLINE_ONDEMAND, the title and a URL. The expected URL names port 18090, not
		// server.getPort().
		NewsDetailActivity d = open("8001");
		View play = d.findViewById(R.id.play);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(VitamioActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(XDMediaConstants.TYPE_ONLINE_ONDEMAND, i.getIntExtra(XDMediaConstants.TYPE, -1));
		assertEquals("http://127.0.0.1:18090/video/8001.mp4", i.getStringExtra(XDMediaConstants.URL));
		assertEquals("精选视频1", i.getStringExtra(XDMediaConstants.TITLE));
	}
}
