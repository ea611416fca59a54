/*
 * Walks through each row of the main screen's settings panel against a local news server, checking
 * the text the row shows and the screen, dialog or toast it leads to. up() starts the server,
 * builds MainActivity, waits for the panel's rows and opens the panel, so every test begins with
 * the panel showing; down() stops the server. Helper open clicks a row, checks that the next
 * started Intent targets the expected class and builds that activity by hand, since Robolectric
 * only records starts. click idles the main looper after the tap so broadcasts, dialog callbacks
 * and view updates have run before the asserts.
 */
package com.jaltero.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.*;

import com.jaltero.TestSupport;
import com.jaltero.db.*;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.ImageCache;
import com.jaltero.news.todaynet.*;
import com.jaltero.todaynet.R;
import com.jaltero.user.LoginActivity;
import com.jaltero.user.UserUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import server.NewsServer;

/** Each row of the settings panel (the main screen's right menu) and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingPanelTest {
	NewsServer server;
	MainActivity main;

	@Before
	public void up() throws Exception {
		server = TestSupport.startServer();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for a panel row to exist before opening the panel.
		TestSupport.waitFor(() -> main.findViewById(R.id.go_setting_logo) != null);
		main.findViewById(R.id.header_right_btn).performClick(); // the header's settings button opens the panel
		assertTrue(main.slidingMenu.isSecondaryMenuShowing());
	}

	@After
	public void down() {
		server.stop();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	String str(int res) {
		return main.getString(res);
	}

	void click(int id) {
		main.findViewById(id).performClick();
		// Runs queued main-looper work so whatever the click posts has taken effect before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the panel row and starts the screen it asked for, which must be cls. */
	<T extends Activity> T open(int row, Class<T> cls) {
		click(row);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	void toast(String want) throws Exception {
		// Toasts come from asynchronous answers, so this polls the latest toast text until it
		// matches.
		TestSupport.waitFor(() -> want.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void nicknameRowFallsBackToAccount() {
		// Before any login the nickname row shows the login prompt.
		assertEquals(str(R.string.atonce_login), text(main, R.id.setting_comment_nickname));
		// Only the account number is stored, with no nickname, so after the login broadcast the
		// row falls back to showing the account.
		UserUtil.setAccountNum(main, "13800000001");
		main.sendBroadcast(new Intent("action_Login"));
		// The broadcast is delivered on the main looper, so it must be idled before the row
		// updates.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800000001", text(main, R.id.setting_comment_nickname));
	}

	@Test
	public void logoLogsInThenOut() throws Exception {
		LoginActivity login = open(R.id.go_setting_logo, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// Login answers asynchronously; the wait ends when the server's nickname replaces the
		// prompt in the row.
		TestSupport.waitFor(() -> "小明".equals(text(main, R.id.setting_comment_nickname)));
		click(R.id.go_setting_logo);
		// Once logged in, the logo row starts no screen and shows a dialog; confirming it clears
		// account, nickname and user id, and the prompt returns.
		assertNull(shadowOf(main).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(UserUtil.getAccountNum(main));
		assertNull(UserUtil.getNickName(main));
		assertNull(UserUtil.getUserId(main));
		assertEquals(str(R.string.atonce_login), text(main, R.id.setting_comment_nickname));
	}

	@Test
	public void about() {
		AboatActivity a = open(R.id.go_setting_aboat, AboatActivity.class);
		assertEquals(str(R.string.app_name), text(a, R.id.about_app_name));
		assertEquals("版本 1.0", text(a, R.id.about_version));
	}

	@Test
	public void guide() {
		GuideActivity g = open(R.id.go_setting_beginners_guide, GuideActivity.class);
		String[] pages = g.getResources().getStringArray(R.array.guide_pages);
		ViewPager pager = (ViewPager) g.findViewById(R.id.guide_pager);
		// The pager keeps neighbouring pages as children too, so each step joins the text of all
		// children and only checks that page i's text is among them.
		assertEquals(3, pages.length);
		for (int i = 0; i < pages.length; i++) {
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			String shown = "";
			for (int c = 0; c < pager.getChildCount(); c++) {
				shown += ((TextView) pager.getChildAt(c).findViewById(R.id.guide_page_text)).getText() + "|";
			}
			assertTrue(shown, shown.contains(pages[i]));
		}
		g.findViewById(R.id.guide_close_btn).performClick();
		assertTrue(g.isFinishing());
	}

	@Test
	public void favourites() {
		FavoriteActivity f = open(R.id.go_setting_favorite, FavoriteActivity.class);
		assertEquals(View.VISIBLE, f.findViewById(R.id.favorite_empty).getVisibility());
		// The first open shows the empty view; two favourites are then written straight to the
		// database and the screen is opened again to read them.
		DbFavorite db = new DbFavorite(main);
		db.insert(new Favorite("1001", "热点新闻1", "要闻"));
		db.insert(new Favorite("1002", "热点新闻2", "要闻"));
		f = open(R.id.go_setting_favorite, FavoriteActivity.class);
		ListView list = (ListView) f.findViewById(R.id.favorite_list);
		shadowOf(list).populateItems();
		assertEquals(View.GONE, f.findViewById(R.id.favorite_empty).getVisibility());
		// populateItems lays out the list so its children exist; the later insert is child 0, so
		// favourites are listed last-added first.
		assertEquals(2, list.getChildCount());
		assertEquals("热点新闻2", ((TextView) list.getChildAt(0).findViewById(R.id.favorite_title)).getText().toString());
		assertEquals("热点新闻1", ((TextView) list.getChildAt(1).findViewById(R.id.favorite_title)).getText().toString());
		// Clicking child 1 opens the detail for the earlier insert, id 1001.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(f).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("id"));
	}

	@Test
	public void cleanCache() throws Exception {
		// Waits until the startup news list is in the database, so cleaning has that entry to
		// remove.
		TestSupport.waitFor(() -> new DbNewsList(main).getNewsListById("10013") != null);
		new DbNewsDetai(main).save("1001", Collections.<String, Object>singletonMap("title", "t"));
		// The image cache is fully qualified because the short name ImageCache refers to the
		// com.jaltero.net cache imported above; both are filled, together with the detail and list
		// databases, so the clean row must empty all four.
		com.jaltero.image.ImageCache mem = com.jaltero.image.ImageCache.findOrCreateCache(null,
				new com.jaltero.image.ImageCache.ImageCacheParams(main, "image"));
		mem.addBitmapToCache("u", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		ImageCache.getInstance().put("u", new ByteArrayInputStream(new byte[] { 1 }));
		click(R.id.go_setting_clean_cache);
		toast(str(R.string.has_been_clean_cache));
		assertNull(mem.getBitmapFromMemCache("u"));
		assertNull(ImageCache.getInstance().get("u"));
		assertNull(new DbNewsDetai(main).getNewsDetailById("1001"));
		assertNull(new DbNewsList(main).getNewsListById("10013"));
	}

	@Test
	public void dayNight() {
		assertEquals(str(R.string.night_mode), text(main, R.id.go_setting_mode));
		// The about screen is opened before switching, to show that a screen already open also
		// takes the night background.
		AboatActivity about = open(R.id.go_setting_aboat, AboatActivity.class);
		click(R.id.go_setting_mode);
		assertEquals(SettingUtil.THEME_NIGHT, SettingUtil.getcurrentTheme(main));
		assertEquals(main.getColor(R.color.night_background_color),
				((ColorDrawable) about.findViewById(R.id.about_content).getBackground()).getColor());
		// In night mode the row's label changes, and switching again restores the day theme and
		// the original label.
		assertEquals(str(R.string.mode), text(main, R.id.go_setting_mode));
		click(R.id.go_setting_mode);
		assertEquals(SettingUtil.THEME_DAY, SettingUtil.getcurrentTheme(main));
		assertEquals(str(R.string.night_mode), text(main, R.id.go_setting_mode));
	}

	@Test
	public void versionUpdate() throws Exception {
		// With the served version the same as the app's, the row reports the latest version in a
		// toast.
		click(R.id.go_setting_version_update);
		toast(str(R.string.is_the_latest_version));
	}

	@Test
	public void bindPlatform() {
		// This row shows a dialog rather than starting a screen; only part of its message is
		// checked.
		click(R.id.go_setting_bind_platform);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(shadowOf(d).getMessage().toString().contains("没有已登录的账号"));
	}

	@Test
	public void changePassword() throws Exception {
		// The account is stored before the screen opens; the old-password check below is answered
		// for this account number.
		UserUtil.setAccountNum(main, "13800000002");
		ChangePasswordActivity c = open(R.id.go_setting_change_password, ChangePasswordActivity.class);
		EditText old = (EditText) c.findViewById(R.id.old_password_input), neu = (EditText) c.findViewById(R.id.new_password_input);
		Button ok = (Button) c.findViewById(R.id.ok_btn);
		// OK stays disabled until both the old and the new password fields hold text.
		assertFalse(ok.isEnabled());
		old.setText("wrong");
		assertFalse(ok.isEnabled());
		neu.setText("654321");
		assertTrue(ok.isEnabled());
		// Each show/hide button switches only its own field between plain and masked text and
		// swaps its label between hide and show.
		for (int id : new int[] { R.id.old_show_or_hide_btn, R.id.new_show_or_hide_btn }) {
			Button b = (Button) c.findViewById(id);
			EditText field = id == R.id.old_show_or_hide_btn ? old : neu;
			b.performClick();
			assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
			assertEquals(c.getString(R.string.hide), b.getText().toString());
			b.performClick();
			assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
			assertEquals(c.getString(R.string.show), b.getText().toString());
		}
		// A wrong old password gets an error toast and the screen stays open; the right one gets a
		// success toast and the screen finishes.
		ok.performClick();
		toast("原密码错误");
		assertFalse(c.isFinishing());
		old.setText("abcdef");
		ok.performClick();
		toast("修改密码成功");
		assertTrue(c.isFinishing());
	}

	@Test
	public void advancedPicMode() throws Exception {
		AdvancedActivity a = open(R.id.go_setting_advanced, AdvancedActivity.class);
		// The picture-mode box starts unchecked; checking it makes the fetcher keep the loading
		// placeholder instead of fetching the image.
		CheckBox pic = (CheckBox) a.findViewById(R.id.setting_advanced_check);
		assertFalse(pic.isChecked());
		pic.performClick();
		ImageFetcher fetcher = new ImageFetcher(main, 50, 50);
		fetcher.setLoadingImage(R.drawable.small_pic_default);
		String url = "http://127.0.0.1:" + server.getPort() + "/images/news.png";
		ImageView view = new ImageView(main);
		fetcher.loadImage(url, view);
		// Settling gives any fetch time to finish, so a placeholder still shown afterwards means
		// no image was loaded.
		TestSupport.settle();
		assertEquals(R.drawable.small_pic_default, shadowOf(view.getDrawable()).getCreatedFromResId());
		// A newly built screen reads the stored setting, so the box comes up checked.
		a = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
		pic = (CheckBox) a.findViewById(R.id.setting_advanced_check);
		assertTrue(pic.isChecked());
		pic.performClick();
		fetcher.loadImage(url, view);
		// After unchecking, the same load replaces the placeholder with the fetched image.
		TestSupport.waitFor(() -> shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.small_pic_default);
	}
}
