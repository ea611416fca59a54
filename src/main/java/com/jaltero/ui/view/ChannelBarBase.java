/*
 * Builds and runs the channel bar. buildTabs() makes the tabs only once and only when the bar's id
 * names a channel list, so the constructor and init() can both call it. setSelector() first
 * recolours the tabs with changeTextColor() and then moves there with setFocus(). startAnimation()
 * moves the indicator and stores its position and offset, and onLayout() applies them again once
 * the tabs have real sizes. A tab tap only calls the SetIndex callback; the host is expected to
 * call setSelector back.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Channel;
import com.jaltero.ui.pojo.ChannelList;
import com.jaltero.ui.pojo.NewsChannelList;
import com.jaltero.ui.pojo.VideoChannelList;
import com.jaltero.widget.SetIndex;

import java.util.List;

/**
 * The channel bar: one tab (TextView with the channel's name) per channel of getChannelList(),
 * which follows the view's id (channel_bar_news / channel_bar_video), and an indicator line under
 * the tabs. A tap on tab i calls SetIndex.setIndex(i).
 */
public class ChannelBarBase extends HorizontalScrollView {
	private final LinearLayout tabs;
	private final View indicator;
	private SetIndex setIndex;
	private int selected = 0;
	private int indicatorPosition = 0;
	private float indicatorOffset = 0f;

	public ChannelBarBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		content.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
		// One pixel wide; placed and stretched by translation and scale so moving it needs no layout.
		indicator = new View(context);
		indicator.setPivotX(0);
		indicator.setBackgroundColor(getResources().getColor(R.color.channel_indicator));
		// The indicator is 1 px wide, so scaleX equals its width in pixels, and with pivotX 0 the
		// scaling starts at the translated left edge.
		content.addView(indicator, new LinearLayout.LayoutParams(1, dp(2)));
		addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		buildTabs();
	}

	private int dp(float v) {
		return Math.round(v * getResources().getDisplayMetrics().density);
	}

	/** The channels of this bar, or null when its id names no bar. */
	public ChannelList getChannelList() {
		if (getId() == R.id.channel_bar_news) {
			return NewsChannelList.getIntance();
		} else if (getId() == R.id.channel_bar_video) {
			return VideoChannelList.getIntance();
		}
		return null;
	}

	private void buildTabs() {
		ChannelList list = getChannelList();
		if (tabs.getChildCount() > 0 || list == null) {
			return;
		}
		List<Channel> channels = list.getList();
		for (int i = 0; i < channels.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(channels.get(i).getChlname());
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(dp(12), 0, dp(12), 0);
			tab.setTextColor(getResources().getColor(i == selected ? R.color.channel_selected : R.color.channel_text));
			tab.setSelected(i == selected);
			// Each listener captures its own final index, so tab i always reports i.
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (setIndex != null) {
						setIndex.setIndex(index);
					}
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setSetIndex(SetIndex setIndex) {
		this.setIndex = setIndex;
	}

	/** Marks tab index as the selected one and scrolls to it. */
	public void setSelector(int index) {
		changeTextColor(index);
		setFocus(index);
	}

	/** Scrolls so tab index is in the middle of the bar and puts the indicator under it. */
	public void setFocus(final int index) {
		final View tab = tabs.getChildAt(index);
		if (tab == null) {
			return;
		}
		startAnimation(index, 0f);
		// Before the first layout the widths are 0, so scrolling waits for a posted run and then
		// jumps without animation.
		if (getWidth() == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					// The tab is centred. For example, a tab at left 300 and width 100 in a
					// 400-wide bar scrolls to 300 - (400 - 100) / 2 = 150. A negative target is
					// clamped by HorizontalScrollView.
					scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		} else {
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	/** Gives the selected tab its colour (day/night) and the others the plain one. */
	public void changeTextColor(int index) {
		selected = index;
		ViewUtil viewUtil = ViewUtil.getInstence(getContext());
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == index);
			viewUtil.setTextColor(getContext(), tab,
					i == index ? R.color.channel_selected : R.color.channel_text);
		}
	}

	/** Puts the indicator offset (0..1) of the way from tab position to the next tab. */
	public void startAnimation(int position, float offset) {
		indicatorPosition = position;
		indicatorOffset = offset;
		View a = tabs.getChildAt(position);
		// A position with no tab still stores the values, so a later onLayout can apply them once
		// tabs exist.
		if (a == null) {
			return;
		}
		float left = a.getLeft();
		float width = a.getWidth();
		View b = tabs.getChildAt(position + 1);
		if (b != null && offset > 0) {
			// The indicator interpolates between the two tabs. For example, tab a at left 0 and
			// width 80, tab b at left 80 and width 120, with offset 0.5, give left 40 and width
			// 100.
			left += (b.getLeft() - a.getLeft()) * offset;
			width += (b.getWidth() - a.getWidth()) * offset;
		}
		indicator.setTranslationX(left);
		indicator.setScaleX(width);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Re-applying the stored values here keeps the indicator under the right tab after sizes
		// change, because getLeft() and getWidth() are 0 before layout.
		startAnimation(indicatorPosition, indicatorOffset);
	}

	/** Builds the tabs if needed and applies the day/night colours. */
	public void init(Context context) {
		buildTabs();
		ViewUtil viewUtil = ViewUtil.getInstence(context);
		viewUtil.setBackgroundColor(context, this, R.color.channel_bar_bg);
		viewUtil.setBackgroundColor(context, indicator, R.color.channel_indicator);
		// Recolouring with the stored index applies the current theme's colours without changing
		// the selection.
		changeTextColor(selected);
	}
}
