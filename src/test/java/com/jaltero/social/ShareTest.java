/*
 * Exercises ShareManager and the share chooser: a detail screen loaded from a local server opens
 * SocialChooseActivity, whose grid lists ten channels, and a tap posts the news through the share
 * service. Other tests use a manager bound to a bare activity to check the channel list, how
 * removing and sorting channels edit it, and how initParameters merges successive calls. post runs
 * init and choose and reads back the service's last post, which is how these tests see what would
 * have been sent. The server is started only by the tests that need it, so stop() checks for null.
 */
package com.jaltero.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltero.TestSupport;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.todaynet.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Channel names in the order the share list must hold them; entry i pairs with media[i] in
	 * channelList and with grid position i in the chooser.
	 */
	static final String[] NAMES = { "微信", "微博", "朋友圈", "腾讯微博", "QQ空间", "QQ好友", "邮件", "短信", "豆瓣", "人人网" };
	NewsServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	static ShareManager manager() {
		// A created but not resumed activity is enough context for the manager.
		return new ShareManager(Robolectric.buildActivity(Activity.class).create().get());
	}

	static List<String> names(List<Map<String, Object>> list) {
		List<String> n = new ArrayList<String>();
		for (Map<String, Object> m : list) {
			n.add((String) m.get("name"));
		}
		return n;
	}

	static List<String> names(String... s) {
		return java.util.Arrays.asList(s);
	}

	static SocializeEntity post(ShareManager m, SHARE_MEDIA media) {
		m.init();
		m.choose(media);
		// The service for the manager's DESCRIPTOR records the last post, so its platform shows
		// that choose sent to the requested media.
		SocializeEntity e = UMServiceFactory.getUMSocialService(ShareManager.DESCRIPTOR).getLastPost();
		assertEquals(media, e.getPlatform());
		return e;
	}

	/** Detail screen loaded from the server -> share -> chooser lists ten channels -> one posts the news. */
	@Test
	public void shareNews() throws Exception {
		server = TestSupport.startServer();
		Intent in = new Intent().putExtra("id", "1001").putExtra("title", "x").putExtra("categoryname", "热点");
		final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, in).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.title);
		// The title extra is only a placeholder; the wait ends when the server's title replaces
		// it.
		TestSupport.waitFor(() -> "热点新闻1".contentEquals(title.getText()));
		detail.findViewById(R.id.two).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(SocialChooseActivity.class.getName(), next.getComponent().getClassName());
		SocialChooseActivity chooser = Robolectric.buildActivity(SocialChooseActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the backdrop turns translucent grey
		assertEquals(chooser.getResources().getColor(R.color.ts_gray),
				((ColorDrawable) chooser.findViewById(R.id.jaltero_social_choose).getBackground()).getColor());
		GridView grid = (GridView) chooser.findViewById(R.id.jaltero_social_choose_list);
		assertEquals(10, grid.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			android.view.View item = grid.getAdapter().getView(i, null, grid);
			assertEquals(NAMES[i], ((TextView) item.findViewById(R.id.jaltero_social_item_name)).getText().toString());
			android.widget.ImageView pic = (android.widget.ImageView) item.findViewById(R.id.jaltero_social_item_pic);
			// Each grid icon must come from the "pic" resource id of the matching entry in the
			// manager's share list.
			assertEquals(ShareManager.getInstance(detail).getShareList().get(i).get("pic"),
					shadowOf(pic.getDrawable()).getCreatedFromResId());
		}
		// Position 2 is the third entry, which the list order maps to WEIXIN_CIRCLE.
		grid.performItemClick(null, 2, 2);
		SocializeEntity e = UMServiceFactory.getUMSocialService(ShareManager.DESCRIPTOR).getLastPost();
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, e.getPlatform());
		assertEquals("热点新闻1", e.getTitle());
		assertEquals("http://127.0.0.1:18090/news/1001", e.getTargetUrl());
		// The posted link is the same url the detail screen holds.
		assertEquals(detail.url, e.getTargetUrl());
		assertTrue(chooser.isFinishing());
	}

	/** Once the screen the manager holds has closed, the next detail screen shares from itself. */
	@Test
	public void nextScreenTakesTheManager() throws Exception {
		server = TestSupport.startServer();
		Intent in = new Intent().putExtra("id", "1001").putExtra("title", "x").putExtra("categoryname", "热点");
		NewsDetailActivity first = Robolectric.buildActivity(NewsDetailActivity.class, in).setup().get();
		((Activity) ShareManager.getInstance(first).getContext()).finish();
		NewsDetailActivity second = Robolectric.buildActivity(NewsDetailActivity.class, in).setup().get();
		// The second screen gets a manager bound to itself, not the finished first screen.
		assertSame(second, ShareManager.getInstance(second).getContext());
	}

	@Test
	public void backOrOutsideClosesChooser() {
		// The chooser is built with no extras; it needs none just to close.
		SocialChooseActivity chooser = Robolectric.buildActivity(SocialChooseActivity.class).setup().get();
		chooser.onBackPressed();
		assertTrue(chooser.isFinishing());
		chooser = Robolectric.buildActivity(SocialChooseActivity.class).setup().get();
		chooser.findViewById(R.id.jaltero_social_choose).performClick(); // a tap outside the grid
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void channelList() {
		ShareManager m = manager();
		m.initShareList();
		List<Map<String, Object>> list = m.getShareList();
		assertEquals(names(NAMES), names(list));
		SHARE_MEDIA[] media = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN };
		for (int i = 0; i < 10; i++) {
			assertEquals(media[i], list.get(i).get("media"));
		}
		// Spot-checks one icon: the last channel's "pic" is the share SDK's drawable for it.
		assertEquals(com.umeng_social_sdk_res_lib.R.drawable.umeng_socialize_renren_on, list.get(9).get("pic"));
		// a second 微信 at the end: only the first one goes; unknown names do nothing
		list.add(new HashMap<String, Object>(list.get(0)));
		// removePlatform edits the very list getShareList returned, so the changes show through
		// list without fetching it again.
		m.removePlatform(new String[] { "微信", "无此渠道", "短信" });
		assertEquals(names("微博", "朋友圈", "腾讯微博", "QQ空间", "QQ好友", "邮件", "豆瓣", "人人网", "微信"), names(list));
		// sortPlatform moves the named channels to the front in the given order and keeps the rest
		// in their earlier relative order.
		m.sortPlatform(new String[] { "人人网", "邮件" });
		assertEquals(names("人人网", "邮件", "微博", "朋友圈", "腾讯微博", "QQ空间", "QQ好友", "豆瓣", "微信"), names(list));
	}

	@Test
	public void parametersKeptWhenNull() {
		ShareManager m = manager();
		// The first call sets text type, title T, content C and url U; the second passes null and
		// zero everywhere, which leaves every field as it was.
		m.initParameters(ShareConstants.TYPE_TEXT, "s", "T", "C", "U", (String) null);
		m.initParameters(0, null, null, null, null, (String) null);
		SocializeEntity e = post(m, SHARE_MEDIA.WEIXIN);
		assertEquals("C", e.getShareContent());
		assertEquals("T", e.getTitle());
		assertEquals("U", e.getTargetUrl());
		assertNull(e.getImage()); // still text only
		// An empty content string also keeps the earlier content C.
		m.initParameters(0, null, null, "", null, 0);
		assertEquals("C", post(m, SHARE_MEDIA.WEIXIN).getShareContent());
		// Content is empty and a new title T2 is given, so the post uses T2 for both title and
		// content, while the url stays U.
		m.initParameters(0, null, "T2", "", null, (Bitmap) null);
		e = post(m, SHARE_MEDIA.WEIXIN);
		assertEquals("T2", e.getShareContent());
		assertEquals("T2", e.getTitle());
		assertEquals("U", e.getTargetUrl());
	}

	@Test
	public void pictureModes() {
		ShareManager m = manager();
		Bitmap b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// The image can be given as a resource id, a Bitmap or a url: 7 sets it, a Bitmap replaces
		// it, a 0 id, null url or null Bitmap leaves the current one, and setting 7 again after a
		// url clears that url.
		m.initParameters(0, null, null, null, null, 7);
		assertEquals(7, m.getUMImage().getResId());
		m.initParameters(0, null, null, null, null, b);
		m.initParameters(0, null, null, null, null, 0);
		m.initParameters(0, null, null, null, null, (String) null);
		assertSame(b, m.getUMImage().getBitmap());
		m.initParameters(0, null, null, null, null, "http://p/1.png");
		m.initParameters(0, null, null, null, null, (Bitmap) null);
		assertEquals("http://p/1.png", m.getUMImage().getImageUrl());
		m.initParameters(0, null, null, null, null, 7);
		assertEquals(7, m.getUMImage().getResId());
		assertNull(m.getUMImage().getImageUrl());
	}
}
