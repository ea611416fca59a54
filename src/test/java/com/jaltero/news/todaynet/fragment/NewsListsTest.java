/*
 * Drives ViewPagerFragment's channel pages, each a NewsListFragment, from a freshly built
 * MainActivity against the NewsServer. page(i) fetches channel i's fragment through the pager
 * adapter. rows() waits for a channel's adapter to hold an exact count. bottom() and pull()
 * imitate a fling to the end and a pull-to-refresh drag. The tests cover read marks, paging and
 * the footer, channel switching, cached data with the server down, the banner, and the no-network
 * state.
 */
package com.jaltero.news.todaynet.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltero.TestSupport;
import com.jaltero.news.todaynet.MainActivity;
import com.jaltero.news.todaynet.NativeStorage;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.threadPool.CachDbThread;
import com.jaltero.todaynet.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

/** The news pager's channel lists, driven from MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {
	NewsServer server;
	MainActivity main;

	@Before
	public void up() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void down() {
		server.stop();
	}

	ViewPagerFragment pager() {
		return (ViewPagerFragment) main.currentFragment;
	}

	NewsListFragment page(int i) {
		// This reads main on each call, so after start() builds a new MainActivity, pages come
		// from the new pager.
		return (NewsListFragment) pager().adapter.instantiateItem(pager().viewPager, i);
	}

	NewsListFragment start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return page(0);
	}

	/** Waits until channel i's list holds n rows. */
	NewsListFragment rows(final int i, final int n) throws Exception {
		// The adapter stays null until the first answer arrives. Waiting for an exact count lets a
		// test wait for one more page to be appended.
		TestSupport.waitFor(() -> page(i).getAdapter() != null && page(i).getAdapter().getCount() == n);
		return page(i);
	}

	static TextView title(ListBaseFragment f, int i) {
		return (TextView) f.getAdapter().getView(i, null, f.getListView()).findViewById(R.id.title);
	}

	static String text(ListBaseFragment f, int i) {
		return title(f, i).getText().toString();
	}

	View tab(int i) {
		// The tabs sit two levels inside channelBarBase, each under its first child, and are
		// indexed by channel.
		return ((ViewGroup) ((ViewGroup) pager().channelBarBase.getChildAt(0)).getChildAt(0)).getChildAt(i);
	}

	/** Scrolls the list to its end and lets it come to rest there, as a fling does. */
	static void bottom(final ListBaseFragment f) throws Exception {
		final ListView l = f.getListView();
		// The list is scrolled one height at a time until its last position is visible.
		// scrollListBy moves without a fling, so the idle state the fragment reacts to is reported
		// by hand.
		while (l.getLastVisiblePosition() < l.getCount() - 1) {
			l.scrollListBy(l.getHeight());
		}
		f.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls the list to its top and drags it down by a finger, as a user pulls to refresh. */
	static void pull(ListBaseFragment f) {
		ListView l = f.getListView();
		// do-while scrolls at least once, then continues until position 0 is visible.
		do {
			l.scrollListBy(-l.getHeight());
		} while (l.getFirstVisiblePosition() > 0);
		long t = SystemClock.uptimeMillis();
		// All events share time t and x 100. Y goes 10, 30, 40, then 600: the small steps start
		// the drag, and the 560 px jump pulls far enough for a refresh, which the release at 600
		// triggers.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 40},
				{MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
		for (int[] m : moves) {
			f.refreshListView.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
		}
	}

	Intent opened() {
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void firstChannelShowsPageOneWithReadMarksAndOpensDetail() throws Exception {
		// Marking 1002 read before start makes row 1 use readed_news_title_color, while row 0
		// keeps the normal color.
		new NativeStorage(RuntimeEnvironment.getApplication()).set("1002", "1");
		start();
		NewsListFragment f = rows(0, 5);
		for (int i = 0; i < 5; i++) {
			assertEquals("热点新闻" + (i + 1), text(f, i));
		}
		int read = main.getResources().getColor(R.color.readed_news_title_color);
		assertEquals(read, title(f, 1).getCurrentTextColor());
		assertNotEquals(read, title(f, 0).getCurrentTextColor());
		ListView l = f.getListView();
		// Positions include header views, so header count + 2 is data row 2, id 1003.
		int at = l.getHeaderViewsCount() + 2;
		l.performItemClick(l.getAdapter().getView(at, null, l), at, 0);
		Intent i = opened();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1003", i.getStringExtra("id"));
	}

	static String source(View row) {
		return ((TextView) row.findViewById(R.id.source)).getText().toString();
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnSource() throws Exception {
		start();
		NewsListFragment f = rows(0, 5);
		View row = f.getAdapter().getView(0, null, f.getListView());
		assertEquals("今日网", source(row));
		// Row 2 (1002) has no source: the view of row 1 taken for it shows none.
		assertSame(row, f.getAdapter().getView(1, row, f.getListView()));
		assertEquals("", source(row));
	}

	@Test
	public void loadMoreAppendsUntilTheLastPageDropsTheFooter() throws Exception {
		start();
		NewsListFragment f = rows(0, 5);
		ListView l = f.getListView();
		int footers = l.getFooterViewsCount();
		// Paging goes 5, 10, 12 rows. The 12-row page removes one footer, and a further bottom
		// loads nothing. pull() reloads page 1 (5 rows) and restores the footer count.
		bottom(f);
		rows(0, 10);
		assertEquals("热点新闻1", text(f, 0));
		assertEquals("热点新闻6", text(f, 5));
		assertEquals(footers, l.getFooterViewsCount());
		bottom(f);
		rows(0, 12);
		assertEquals("热点新闻12", text(f, 11));
		assertEquals(footers - 1, l.getFooterViewsCount());
		// Past the last page the bottom asks for nothing more: the rows stay as they are.
		bottom(f);
		TestSupport.settle();
		assertEquals(12, f.getAdapter().getCount());
		// Pull-to-refresh: page 1 again, and the footer is back.
		pull(f);
		assertEquals("热点新闻1", text(rows(0, 5), 0));
		assertEquals(footers, l.getFooterViewsCount());
	}

	@Test
	public void channelBarPagerAndShortcutSwitchChannels() throws Exception {
		start();
		rows(0, 5);
		// The deep shortcut jumps to channel 6 and selects its tab, and the sliding menu mode
		// becomes RIGHT. Tab clicks and setCurrentItem switch channels too, moving the selection,
		// and after channel 2 the mode reads 5.
		main.findViewById(R.id.deep).performClick();
		assertEquals("深度新闻1", text(rows(6, 2), 0));
		assertEquals(6, pager().viewPager.getCurrentItem());
		assertTrue(tab(6).isSelected());
		assertEquals(SlidingMenu.RIGHT, main.getSlidingMenu().getMode());
		tab(1).performClick();
		assertEquals("独家新闻1", text(rows(1, 2), 0));
		assertEquals(1, pager().viewPager.getCurrentItem());
		pager().viewPager.setCurrentItem(2);
		assertEquals("时政新闻1", text(rows(2, 2), 0));
		assertTrue(tab(2).isSelected() && !tab(1).isSelected());
		assertEquals(5, main.getSlidingMenu().getMode());
	}

	@Test
	public void cachedPageOneShowsWithTheServerDown() throws Exception {
		start();
		rows(0, 5);
		// Waiting for CachDbThread makes sure page 1 is stored before the server stops. The second
		// start then shows those 5 cached rows at once, and its failed network load shows
		// load_more_error in the footer.
		assertTrue(CachDbThread.getInstance().awaitIdle(5000));
		server.stop();
		final NewsListFragment f = start();
		assertEquals(5, f.getAdapter().getCount());
		assertEquals("热点新闻1", text(f, 0));
		final String failed = main.getString(R.string.load_more_error);
		TestSupport.waitFor(() -> failed.equals(((TextView) f.footView.findViewById(R.id.load_more_text)).getText().toString()));
		assertEquals("热点新闻5", text(f, 4));
	}

	static int dot(NewsListFragment f, int i) {
		// The resource id that a banner dot's drawable was created from tells whether it is the
		// selected dot (dot_f) or not (dot_).
		return shadowOf(((ImageView) f.headerView.findViewById(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bannerShowsAtMostThreePagesWithDots() throws Exception {
		start();
		NewsListFragment f = rows(0, 5);
		// Channel 0's banner shows at most 3 pages with one dot each, and the dot follows the
		// selected page. Tapping a banner image opens that item's detail. Channel 1 has one page
		// and no dots, and channel 3 has no banner header at all, so it has one fewer list header
		// than channel 1.
		assertEquals(3, f.viewpager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) f.headerView.findViewById(R.id.indictor)).getChildCount());
		assertEquals(R.drawable.dot_f, dot(f, 0));
		assertEquals(R.drawable.dot_, dot(f, 2));
		f.viewpager.setCurrentItem(2);
		assertEquals(R.drawable.dot_, dot(f, 0));
		assertEquals(R.drawable.dot_f, dot(f, 2));
		f.views.get(0).findViewById(R.id.image).performClick();
		assertEquals("1001", opened().getStringExtra("id"));
		tab(1).performClick();
		f = rows(1, 2);
		assertEquals(1, f.viewpager.getAdapter().getCount());
		assertEquals(0, ((ViewGroup) f.headerView.findViewById(R.id.indictor)).getChildCount());
		// No banner items: no banner header.
		tab(3).performClick();
		assertEquals(f.getListView().getHeaderViewsCount() - 1, rows(3, 2).getListView().getHeaderViewsCount());
	}

	@Test
	public void noNetworkShowsItsTextAndATapReloads() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is saved so it can be restored before the tap. With no active
		// network, the loading view shows error_load_failed_check_network. Once the network is
		// restored, tapping that view reloads page 1 and hides the view.
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		NewsListFragment f = start();
		TextView t = (TextView) f.loading.findViewById(R.id.load_before_text);
		assertEquals(main.getString(R.string.error_load_failed_check_network), t.getText().toString());
		assertEquals(View.VISIBLE, f.loading.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(on);
		f.loading.performClick();
		assertEquals("热点新闻1", text(rows(0, 5), 0));
		assertEquals(View.GONE, f.loading.getVisibility());
	}
}
