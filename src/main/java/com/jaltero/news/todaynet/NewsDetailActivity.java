/*
 * Shows one news item. initView reads the extras and finds the views, initOtherView sets up the
 * comment-count button and the favorite menu, and initParam marks the item read. initParam then
 * shows any saved copy at once and asks the server for the detail. A good answer is shown with
 * showDetail and saved again; a failure is only reported when nothing is shown yet. Comment-screen
 * state (rows, scroll position, page) goes to CommentActivity and comes back through
 * onActivityResult, so reopening the comments resumes where they were left.
 */
package com.jaltero.news.todaynet;

import android.content.Intent;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.common.IntentConstants;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.util.StringUtil;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.db.Favorite;
import com.jaltero.net.Interface;
import com.jaltero.news.todaynet.adapter.NewsListAdapter;
import com.jaltero.setting.SettingUtil;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.NewsComment;
import com.jaltero.ui.view.BottomMenu1;
import com.jaltero.video.VitamioActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.vov.vitamio.utils.XDMediaConstants;

/**
 * News detail (extras id, title, categoryname): loads the news from the server (the saved copy in
 * DbNewsDetai shows first), marks it read, "N跟帖" opens the comments, the play button starts the
 * player when the news carries a video address.
 */
public class NewsDetailActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult matches to recognise a return from CommentActivity.
	 */
	public static final int REQUEST_COMMENT = 1;
	/** Body text size in sp for SettingUtil text size 1 small, 2 middle, 3 big. */
	public static final int[] FONT_SIZES = { 15, 18, 21 };

	public String newsID;
	public String title;
	public String url;
	public int comment_num = 0;
	String categoryName;
	String video_url;
	String live_flag;

	BottomMenu1 bottomMenu;
	TextView contentView;
	Button playBtn;
	DbNewsDetai db;
	/**
	 * Set by showDetail, so a later failed request leaves the saved copy on screen without an
	 * error.
	 */
	boolean isShown = false;

	/** What CommentActivity returned last, handed back on the next open. */
	ArrayList<NewsComment> newsComments = new ArrayList<NewsComment>();
	/**
	 * List scroll position that CommentActivity hands back; it is passed on unchanged the next
	 * time the comments open.
	 */
	Parcelable listview_state;
	/**
	 * Page of comments to resume at; reset to 1 when the result carries no page.
	 */
	int commentPage = 1;

	@Override
	public void initView() {
		setContentView(R.layout.news_detail);
		Intent intent = getIntent();
		extras = intent.getExtras();
		newsID = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		categoryName = intent.getStringExtra(IntentConstants.CATEGORY_NAME);
		parent = findViewById(R.id.parent);
		contentView = (TextView) findViewById(R.id.content);
		playBtn = (Button) findViewById(R.id.play);
		playBtn.setOnClickListener(this);
		header = new Header(categoryName, true, false, R.drawable.setting_back, 0, this);
		headerView_id = R.id.header_view;
		loading_view_id = R.id.loading_before_lyt;
		db = new DbNewsDetai(context);
	}

	@Override
	protected void initOtherView() {
		Button right2 = (Button) findViewById(R.id.header_right2_btn);
		right2.setVisibility(View.VISIBLE);
		right2.setOnClickListener(this);
		setBtnText(R.id.header_right2_btn, comment_num + "跟帖");
		bottomMenu = (BottomMenu1) findViewById(R.id.bottom_menu);
		bottomMenu.makeFavorite(new Favorite(newsID, title, categoryName));
		setText(R.id.title, title);
		changeFont();
	}

	@Override
	public void initParam() {
		// The item counts as read as soon as the screen opens, before any answer arrives.
		new NativeStorage(context).set(newsID, "1");
		Map<String, Object> saved = db.getNewsDetailById(newsID);
		if (saved != null) {
			showDetail(saved);
		}
		Interface.getInstance().doGetNewsDetail(context, newsID, new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists) {
				handlerDetail(returnCode, lists);
			}
		});
	}

	void handlerDetail(int returnCode, List<List<Map<String, Object>>> lists) {
		Map<String, Object> row = null;
		// Only the first list's first row is used; a failed call or an empty first list leaves row
		// null.
		if (returnCode == Interface.CODE_OK && lists != null && !lists.isEmpty() && !StringUtil.isBlank(lists.get(0))) {
			row = lists.get(0).get(0);
		}
		if (row != null && "1".equals(row.get("status"))) {
			showDetail(row);
			db.save(newsID, row);
		} else if (!isShown) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			String error = row == null ? null : (String) row.get("error");
			if (StringUtil.isBlank(error)) {
				handlerError();
			} else {
				Toast.makeText(context, error, 3000).show();
			}
		}
	}

	/** Shows a detail row (server answer or saved copy). */
	void showDetail(Map<String, Object> row) {
		isShown = true;
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		String t = (String) row.get("title");
		// A blank title from the answer keeps the one from the intent; a new title also rebuilds
		// the favorite entry so it is saved under that title.
		if (!StringUtil.isBlank(t)) {
			title = t;
			bottomMenu.makeFavorite(new Favorite(newsID, title, categoryName));
		}
		url = (String) row.get("url");
		video_url = (String) row.get("video_url");
		live_flag = (String) row.get("live_flag");
		try {
			// A missing value (NullPointerException) or a non-number (NumberFormatException) both
			// give 0; " 12 " gives 12 after trim.
			comment_num = Integer.parseInt(((String) row.get("comment_num")).trim());
		} catch (RuntimeException e) {
			comment_num = 0;
		}
		setText(R.id.title, title);
		setText(R.id.source, (String) row.get("source"));
		String time = (String) row.get("create_time");
		try {
			time = NewsListAdapter.getTime(time);
		} catch (RuntimeException e) {
			// not in the list's time format: shown as it is
		}
		setText(R.id.time, time == null ? "" : time);
		setText(R.id.content, (String) row.get("content"));
		setBtnText(R.id.header_right2_btn, comment_num + "跟帖");
		// The play button appears only when the item carries a video address.
		playBtn.setVisibility(StringUtil.isBlank(video_url) ? View.GONE : View.VISIBLE);
	}

	/** Applies the stored text size (SettingUtil) to the body text. */
	public void changeFont() {
		int size = SettingUtil.getTextSize(context);
		// Values outside 1..3 fall back to 2; e.g. a stored 3 selects index 2, so 21 sp, and a
		// stored 0 gives 18 sp.
		if (size < 1 || size > FONT_SIZES.length) {
			size = 2;
		}
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZES[size - 1]);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.header_right2_btn) {
			openComments();
		} else if (id == R.id.play) {
			playVideo();
		} else {
			super.onClick(v);
		}
	}

	public void openComments() {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("id", newsID);
		intent.putParcelableArrayListExtra(IntentConstants.NEWS_COMMENT_LIST, newsComments);
		intent.putExtra(IntentConstants.LISTVIEW_STATE, listview_state);
		intent.putExtra(IntentConstants.PAGE, commentPage);
		startActivityForResult(intent, REQUEST_COMMENT);
		overridePendingTransition(R.anim.push_left_in, R.anim.eternal);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK && data != null) {
			ArrayList<NewsComment> list = data.getParcelableArrayListExtra(IntentConstants.NEWS_COMMENT_LIST);
			// A result without a list resets to an empty one, so the next openComments still
			// passes a list.
			newsComments = list == null ? new ArrayList<NewsComment>() : list;
			listview_state = data.getParcelableExtra(IntentConstants.LISTVIEW_STATE);
			commentPage = data.getIntExtra(IntentConstants.PAGE, 1);
		}
	}

	public void playVideo() {
		if (StringUtil.isBlank(video_url)) {
			return;
		}
		Intent intent = new Intent(context, VitamioActivity.class);
		// live_flag "1" opens the stream as live; any other value, including null, plays it on
		// demand.
		intent.putExtra(XDMediaConstants.TYPE, "1".equals(live_flag) ? XDMediaConstants.TYPE_ONLINE_LIVE
				: XDMediaConstants.TYPE_ONLINE_ONDEMAND);
		intent.putExtra(XDMediaConstants.URL, video_url);
		intent.putExtra(XDMediaConstants.TITLE, title);
		startActivity(intent);
	}

	@Override
	public void makeBack() {
		// When doHide returns true the Back press ends there and the screen stays open.
		if (bottomMenu != null && bottomMenu.doHide()) {
			return;
		}
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
	}

	@Override
	public boolean isFillView(List<Map<String, Object>> list) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void applyTheme() {
		// Re-colours each view from theme colour resources; it uses bottomMenu and contentView, so
		// those must already be found.
		viewUtil.setBackgroundColor(context, parent, R.color.background_color);
		viewUtil.setTextColor(context, (TextView) findViewById(R.id.title), R.color.news_title);
		viewUtil.setTextColor(context, (TextView) findViewById(R.id.source), R.color.news_extra);
		viewUtil.setTextColor(context, (TextView) findViewById(R.id.time), R.color.news_extra);
		viewUtil.setTextColor(context, contentView, R.color.news_detail_content);
		viewUtil.setBackgroundColor(context, bottomMenu, R.color.bottom_menu_bg);
		bottomMenu.setFavoriteImage();
	}
}
