/*
 * Drives the main screen's video fragments against a local news server under Robolectric, checking
 * which rows their adapters hold and which screen a tap opens. Each test gets a fresh server and
 * MainActivity from up(), and down() stops the server, so no server state carries between tests.
 * The static helpers form the common path: rows polls an adapter until it holds an exact row
 * count, row builds one row view, text reads a TextView from it, and opened checks the target
 * class of the next started Intent. Column grids put two items in a row, so three columns fill two
 * rows and one item fills one.
 */
package com.jaltero.news.todaynet.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltero.TestSupport;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.todaynet.MainActivity;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.news.todaynet.activity.VideoActivity;
import com.jaltero.threadPool.CachDbThread;
import com.jaltero.todaynet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.NewsServer;

/** On-demand video columns, a column's items, TV and broadcast, and the video channel pager. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
	NewsServer server;
	MainActivity main;

	@Before
	public void up() throws Exception {
		server = TestSupport.startServer();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void down() {
		server.stop();
	}

	/** Waits until the adapter a gives holds n rows, and returns it. */
	static ListBaseAdapter rows(final java.util.concurrent.Callable<ListBaseAdapter> a, final int n) throws Exception {
		// The supplier is called on every poll rather than once, because the fragment may not have
		// built its adapter yet; a null adapter counts as not ready. The count must equal n
		// exactly, so a list that grows past n never ends the wait.
		TestSupport.waitFor(() -> a.call() != null && a.call().getCount() == n);
		return a.call();
	}

	static View row(ListBaseAdapter a, int i) {
		// No view to reuse and no parent are passed, so the adapter builds a fresh view that shows
		// row i alone.
		return a.getView(i, null, null);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Intent opened(Activity a, Class<?> to) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
		// next launch; if nothing was started the null fails with a NullPointerException, not an
		// assertion.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(to.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void columnsTwoARowOpenTheirItemsTwoARow() throws Exception {
		// Menu index 1 shows the on-demand column grid: three columns from the server fill two
		// rows.
		main.changeFragment(1);
		final ListBaseFragment g = (ListBaseFragment) main.currentFragment;
		ListBaseAdapter a = rows(() -> g.getAdapter(), 2);
		View r = row(a, 0);
		assertEquals("新闻联播", text(r, R.id.name1));
		assertEquals("社会传真", text(r, R.id.name2));
		View last = row(a, 1);
		assertEquals("都市现场", text(last, R.id.name1));
		// The odd third column leaves the second row's right cell empty; INVISIBLE rather than
		// GONE keeps the cell's space in the row.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.image2).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.name2).getVisibility());
		// Tapping the left image starts VideoActivity with that column's id and name as extras.
		r.findViewById(R.id.image1).performClick();
		Intent i = opened(main, VideoActivity.class);
		assertEquals("30001", i.getStringExtra("id"));
		assertEquals("新闻联播", i.getStringExtra("name"));

		// Robolectric records the start but never launches it, so the activity is built by hand
		// from the captured intent.
		final VideoActivity v = Robolectric.buildActivity(VideoActivity.class, i).setup().get();
		assertEquals("新闻联播", ((TextView) v.findViewById(R.id.header_center_title)).getText().toString());
		// The column has two items, so its list is a single row.
		r = row(rows(() -> v.getAdapter(), 1), 0);
		assertEquals("新闻联播1", text(r, R.id.name1));
		assertEquals("新闻联播2", text(r, R.id.name2));
		// The right image of that row opens the detail for the second item.
		r.findViewById(R.id.image2).performClick();
		assertEquals("9002", opened(v, NewsDetailActivity.class).getStringExtra("id"));
		v.findViewById(R.id.header_left_btn).performClick();
		assertTrue(v.isFinishing());
	}

	/**
	 * Builds a column's item screen directly for an id, skipping the grid; the name extra only
	 * feeds the header title.
	 */
	VideoActivity column(String id) {
		return Robolectric.buildActivity(VideoActivity.class,
				new Intent(main, VideoActivity.class).putExtra("id", id).putExtra("name", "x")).setup().get();
	}

	@Test
	public void oddColumnHidesRightCellAndEmptyColumnSaysSo() throws Exception {
		// A column with a single item hides the row's right cell, as the grid does for an odd
		// count.
		final VideoActivity odd = column("30003");
		View r = row(rows(() -> odd.getAdapter(), 1), 0);
		assertEquals("都市现场1", text(r, R.id.name1));
		assertEquals(View.INVISIBLE, r.findViewById(R.id.image2).getVisibility());
		// For an id the server has no items for, the loading area stays visible with the no-data
		// text and no adapter is ever set.
		final VideoActivity empty = column("39999");
		final TextView t = (TextView) empty.findViewById(R.id.load_before_text);
		final String none = empty.getString(R.string.no_data_fornow);
		TestSupport.waitFor(() -> none.equals(t.getText().toString()));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.loading_before_lyt).getVisibility());
		assertNull(empty.getAdapter());
	}

	/** The TV or broadcast list shown: rows in the summary layout, a one-page banner; taps the first row. */
	static void tvOrRadio(MainActivity main, String first) throws Exception {
		final ListBaseFragment f = (ListBaseFragment) main.currentFragment;
		View r = row(rows(() -> f.getAdapter(), 2), 0);
		assertEquals(first, text(r, R.id.title));
		assertNotNull(r.findViewById(R.id.summary));
		// The banner pager above the list holds exactly one page here.
		assertEquals(1, ((OnlineFragment) f).myviewpager.getAdapter().getCount());
		ListView l = f.getListView();
		// Header views come first in the ListView's own adapter, so the first data row sits at
		// getHeaderViewsCount(); position 0 would be the banner header.
		int at = l.getHeaderViewsCount();
		l.performItemClick(l.getAdapter().getView(at, null, l), at, 0);
	}

	@Test
	public void tvAndBroadcastListRowsAndOpenTheDetail() throws Exception {
		final ViewPagerFragment p = (ViewPagerFragment) main.currentFragment;
		TestSupport.waitFor(() -> ((ListBaseFragment) p.adapter.instantiateItem(p.viewPager, 0)).getAdapter() != null);
		// TV is reached through the header's tv button and broadcast through menu index 3; each
		// row opens NewsDetailActivity with its own id.
		main.findViewById(R.id.tv).performClick();
		tvOrRadio(main, "电视直播1");
		assertEquals("8101", opened(main, NewsDetailActivity.class).getStringExtra("id"));
		main.changeFragment(3);
		tvOrRadio(main, "广播节目1");
		assertEquals("8201", opened(main, NewsDetailActivity.class).getStringExtra("id"));
		// Back to the news pager from the menu: its first channel loads again.
		main.changeFragment(0);
		final ViewPagerFragment n = (ViewPagerFragment) main.currentFragment;
		// Right after the switch the new pager's adapter may still be null, so the supplier
		// returns null until it exists, which rows treats as not ready.
		rows(() -> n.adapter == null ? null : ((ListBaseFragment) n.adapter.instantiateItem(n.viewPager, 0)).getAdapter(), 5);
	}

	@Test
	public void onDemandDoesNotShowTvCacheOffline() throws Exception {
		// Menu index 2 loads the TV list while the server is still up.
		main.changeFragment(2);
		final ListBaseFragment tv = (ListBaseFragment) main.currentFragment;
		rows(() -> tv.getAdapter(), 2);
		// Waits up to 5000 ms for the cache thread to go idle, so the TV rows it writes are stored
		// before the server stops.
		assertTrue(CachDbThread.getInstance().awaitIdle(5000));
		// With the server gone, the column list can only fail or come from the cache, and it must
		// not pick up the TV rows.
		server.stop();
		main.changeFragment(1);
		final ListBaseFragment g = (ListBaseFragment) main.currentFragment;
		// The request is out once the view exists; wait for its (failed) answer.
		TestSupport.waitFor(() -> g.getView() != null && !g.isPageAdding);
		// No adapter and an empty adapter both count as nothing shown.
		assertTrue("TV rows shown as video columns", g.getAdapter() == null || g.getAdapter().getCount() == 0);
		assertEquals(main.getString(R.string.error_load_failed_try_again),
				((TextView) g.getView().findViewById(R.id.load_before_text)).getText().toString());
	}

	@Test
	public void videoPagerShowsVideoChannelsAndLoadsAPage() throws Exception {
		// newInstance(1) builds the pager for video channels, as the bar id checked below
		// confirms.
		final ViewPagerFragment p = ViewPagerFragment.newInstance(1);
		main.setContent(p);
		TestSupport.waitFor(() -> p.channelBarBase != null);
		assertEquals(R.id.channel_bar_video, p.channelBarBase.getId());
		// The tab views sit two levels down inside the channel bar's first child.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) p.channelBarBase.getChildAt(0)).getChildAt(0);
		assertEquals(5, tabs.getChildCount());
		assertEquals("精选", ((TextView) tabs.getChildAt(0)).getText().toString());
		ListBaseAdapter a = rows(() -> ((VideoFragment) p.adapter.instantiateItem(p.viewPager, 0)).getAdapter(), 2);
		assertEquals("精选视频1", text(row(a, 0), R.id.title));
		// Tapping the second tab moves the pager to page 1, whose VideoFragment loads its own two
		// rows.
		tabs.getChildAt(1).performClick();
		a = rows(() -> ((VideoFragment) p.adapter.instantiateItem(p.viewPager, 1)).getAdapter(), 2);
		assertEquals("精选视频2", text(row(a, 1), R.id.title));
	}
}
