/*
 * Shows the guide_pages string array as swipeable pages. Only the last page keeps a close button,
 * which leads back through makeBack(). Taps on other views go to BaseActivity.onClick.
 */
package com.jaltero.setting;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;

import java.util.List;
import java.util.Map;

/**
 * 新手指南: one page of text per entry of guide_pages in a ViewPager; the last page has a close
 * button (guide_close_btn,
 * the only page holding that id).
 */
public class GuideActivity extends BaseActivity {
	ViewPager pager;
	String[] pages;

	public void initView() {
		setContentView(R.layout.setting_guide);
		pages = getResources().getStringArray(R.array.guide_pages);
		pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuideAdapter());
		header = new Header(R.string.guide, true, false, R.drawable.setting_back, 0, this);
		headerView_id = R.id.header_view;
	}

	/**
	 * Each page view is its own key object, so isViewFromObject is an identity check and
	 * destroyItem removes the same view.
	 */
	class GuideAdapter extends PagerAdapter {
		public int getCount() {
			return pages.length;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without attaching, so that it can be added to the container
			// explicitly after it is set up.
			View page = getLayoutInflater().inflate(R.layout.setting_guide_page, container, false);
			TextView text = (TextView) page.findViewById(R.id.guide_page_text);
			text.setText(pages[position]);
			// The null check lets a page be built even when viewUtil is not set.
			if (viewUtil != null) {
				viewUtil.setTextColor(context, text, R.color.news_title);
			}
			View close = page.findViewById(R.id.guide_close_btn);
			// For example, with 3 pages only position 2 keeps the button. On the others it is
			// removed, which requires the button to be a direct child of the page's root layout.
			if (position == pages.length - 1) {
				close.setVisibility(View.VISIBLE);
				// The listener is the activity, so the tap reaches onClick below.
				close.setOnClickListener(GuideActivity.this);
			} else {
				((ViewGroup) page).removeView(close);
			}
			container.addView(page);
			return page;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.guide_close_btn) {
			makeBack();
		} else {
			super.onClick(v);
		}
	}

	protected void initOtherView() {
	}

	public void fillView(List<List<Map<String, Object>>> list) {
	}

	public boolean isFillView(List<Map<String, Object>> list) {
		return false;
	}

	public void makeBack() {
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void applyTheme() {
		viewUtil.setBackgroundColor(context, R.id.guide_content, R.color.background_color);
	}
}
