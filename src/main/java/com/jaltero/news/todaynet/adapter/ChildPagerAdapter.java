/*
 * Shows a horizontally swiped strip of picture news, one page per entry, where views and list are
 * paired by index: page i takes its view from views and its picture URL, title and live flag from
 * list. The pager calls instantiateItem to fill a ready-made page view and attach it, and calls
 * destroyItem to detach it again, so each view is reused rather than inflated. Tapping a picture
 * reads the position stored in its tag and opens the news detail screen for that entry.
 */
package com.jaltero.news.todaynet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltero.common.util.DimentionUtil;
import com.jaltero.common.util.StringUtil;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.SimpleNewsListItem;

import java.util.List;

/**
 * 水平滚动的图片新闻条，点击图片打开新闻详情。
 */
@SuppressLint("ResourceAsColor")
public class ChildPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private Context context;
	List<SimpleNewsListItem> list;
	private List<View> views;
	protected ImageCache.ImageCacheParams cacheParams;
	protected ImageFetcher imageFetcher;
	private int type;
	private boolean flag;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ChildPagerAdapter(Context context, List<SimpleNewsListItem> list, List<View> views, FragmentManager fragmentManager, ImageFetcher imageFetcher) {
		this.context = context;
		this.list = list;
		this.views = views;
		
		// Gives the image cache a quarter of the memory cache budget; the fetcher passed in gets
		// this cache and a placeholder image before any page loads.
		cacheParams = new ImageCache.ImageCacheParams(context, "image");
		cacheParams.setMemCacheSizePercent(0.25f); 
		
		this.imageFetcher = imageFetcher;
		imageFetcher.setLoadingImage(R.drawable.small_pic_default);
		imageFetcher.addImageCache(fragmentManager, cacheParams);
	}

	@Override
	public int getCount() {
		// The page count follows views, not list, so list needs at least as many entries as views
		// for the list.get lookups in instantiateItem.
		return views == null ? 0 : views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in views and is filled and attached again when the page
		// comes back.
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check matches a
		// page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);

		SimpleNewsListItem sItem = list.get(position);
		ImageView pic = (ImageView) view.findViewById(R.id.image);
		pic.setOnClickListener(this);
		// The position stored here is what onClick reads back to find the entry.
		pic.setTag(position);
		String url = sItem.getUrl();
		imageFetcher.loadImage(url, pic);
		
		TextView text = (TextView) view.findViewById(R.id.title);
		text.setText(sItem.getTitle());
		
		container.addView(view);
		
		// 有直播标记时显示标记图标，并给标题留出左边距
		ImageView tag = (ImageView) view.findViewById(R.id.tag);
		String live_flag = sItem.get_live_flag();
		// A blank flag hides the icon and leaves the title 10dp from both edges; any other flag
		// shows the icon and widens the title's left margin to 30dp so the text clears it.
		if(StringUtil.isBlank(live_flag)){
			tag.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) text.getLayoutParams();
			lp.setMargins(DimentionUtil.dp2px(context, 10), 0, DimentionUtil.dp2px(context, 10), 0);
			text.setLayoutParams(lp);
		}else{
			tag.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) text.getLayoutParams();
			lp.setMargins(DimentionUtil.dp2px(context, 30), 0, DimentionUtil.dp2px(context, 10), 0);
			text.setLayoutParams(lp);
			// Flag "0" selects the video icon; every other non-blank value selects the TV icon.
			if(live_flag.equals("0")){
				tag.setBackgroundResource(R.drawable.news_list_tag_video);
			}else{
				tag.setBackgroundResource(R.drawable.news_list_tag_tv);
			}
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the Integer set in instantiateItem, and the detail screen gets the entry's
		// news ID under the extra key "id".
		SimpleNewsListItem sItem = list.get((Integer)v.getTag());
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("id", sItem.getNewsID());
		context.startActivity(intent);

	}

}
