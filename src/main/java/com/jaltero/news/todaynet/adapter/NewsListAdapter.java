/*
 * Binds news rows from maps holding a title, a source or summary, a title image URL, an id and a
 * live flag, in one of two layouts chosen by type: 0 shows the source line and any other value
 * shows a summary. getView recycles rows through a Holder, colours the title by whether local
 * storage marks the news as read, sets the live-flag icon and hands the picture to the image
 * fetcher. The static getTime and getStrTime turn a stored timestamp string into relative text for
 * times under a day old, or a month-day-time label otherwise; the comment list uses them too.
 */
package com.jaltero.news.todaynet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.util.StringUtil;
import com.jaltero.db.DbNewsList;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.image.ImageShow;
import com.jaltero.news.todaynet.NativeStorage;
import com.jaltero.todaynet.R;
import com.jaltero.ui.view.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表适配器。
 *
 */
@SuppressLint("ResourceAsColor")
public class NewsListAdapter extends ListBaseAdapter {
	/**		图片列表。		*/
	private List<Bitmap> bitmaps = null;
	/**		默认图片。	*/
	private Bitmap defaultBitmap;
	/**	标题。	*/
	int lineTitle;
	/**	样式		*/
	int resId;

	int type;

	/** 管理数据库对象 */
	DbNewsList db;

	private int MAX_COMMENT_NUM = 3;

	ViewUtil viewUtil;
	NativeStorage nativeStorage;
	ImageShow imageShow;


	/**
	 * 构造方法，用来初始化新闻图片变量。
	 *
	 * @param context
	 * 		上下文环境。
	 * @param list
	 * 		显示的内容列表。
	 */
	public NewsListAdapter(Context context, List<Map<String, Object>> list, FragmentManager fragmentManager, ImageFetcher imageFetcher, int type) {
		super(context, list);

		this.context = context;

		bitmaps = new ArrayList<Bitmap>();
		// Type picks both the layout here and which views getView looks up, so the two always
		// match within one adapter.
		if(type == 0){ //不同类型使用不同的布局
			this.resId = R.layout.news_list_item2;
		} else {
			this.resId = R.layout.news_list_item;
		}

		viewUtil = ViewUtil.getInstence(context);
		nativeStorage = new NativeStorage(context);

		//设置图片加载与缓存
		cacheParams = new ImageCache.ImageCacheParams(context, "image");

		// The caller passes in the fetcher; it gets a placeholder image and the "image" cache
		// before any row loads.
		this.imageFetcher = imageFetcher;
		imageFetcher.setLoadingImage(R.drawable.small_pic_default);
		imageFetcher.addImageCache(fragmentManager, cacheParams);

		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return list != null && !list.isEmpty() ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list == null? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	//通过Holder复用列表项视图。
	@Override
	public View getView(final int position, View contertView, ViewGroup parent) {
		Holder holder = null;
		// Lookups depend on type: type 0 rows find source and publish time, other rows find
		// summary. The other layout's Holder fields stay null.
		if (contertView == null) {
			holder = new Holder();
			contertView = LayoutInflater.from(context).inflate(resId, null);

			holder.image = (ImageView) contertView.findViewById(R.id.image);
			if(type == 0){
				holder.source = (TextView) contertView.findViewById(R.id.source);
				holder.publish_time = (TextView) contertView.findViewById(R.id.publish_time);
			} else {
				holder.summary = (TextView) contertView.findViewById(R.id.summary);
			}
			holder.title = (TextView) contertView.findViewById(R.id.title);
			holder.comment_num = (TextView) contertView.findViewById(R.id.comment_num);

			holder.image_tag = (ImageView) contertView.findViewById(R.id.image_tag);

			contertView.setTag(holder);
		} else {
			holder = (Holder) contertView.getTag();
		}

		Map<String, Object> map = (Map<String, Object>) getItem(position);

		String title = (String)map.get("title");
		setTitleColor(position, holder.title);
		// Each row needs a title, and a non-zero type also needs a summary, because both are
		// trimmed with no null check.
		holder.title.setText(title.trim());

		if(type == 0){//两种风格适配

			String source = (String)map.get("source");
			// An empty or missing source clears the text, so a recycled row does not keep the
			// previous row's source.
			if(!TextUtils.isEmpty(source)){
				holder.source.setText(source.trim());
			} else {
				holder.source.setText("");
			}
		} else {
			String content = ((String) map.get("summary")).trim();
			holder.summary.setText(content);
		}

		setTagImage(position, holder.image_tag);//设置tag图片

		String url = (String) map.get("title_img_url");
		// Visibility is set on every bind because recycled views keep the previous row's state.
		if(StringUtil.isBlank(url)){
			holder.image.setVisibility(View.GONE);
		}else{
			holder.image.setVisibility(View.VISIBLE);
		}

		imageFetcher.loadImage(url, holder.image);

		return contertView;
	}

	/**
	 * 获得图片列表。
	 */
	public List<Bitmap> getBitmaps() {
		return bitmaps;
	}

	/**
	 * 获得默认图片。
	 */
	public Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	//判断列表是否已读或未读，已读就使用已读标题颜色
	public void setTitleColor(int position, TextView view){
		String newsId =  (String)((Map<String, Object>)getItem(position)).get("id");
		// A stored value of "1" under the news ID marks the news as read and gives the read
		// colour; any other stored value gives the unread colour.
		if(nativeStorage.get(newsId).equals("1")){
			viewUtil.setTextColor(context, view, R.color.readed_news_title_color);
		} else {
			viewUtil.setTextColor(context, view, R.color.list_title_color);
		}
	}

	//根据live_flag判断是不是显示tag图片以及显示哪种
	public void setTagImage(int position, ImageView view){
		// A blank flag hides the icon, 0 shows the video icon, 1 shows the TV icon and any other
		// integer hides it. The flag must parse as an integer, since Integer.valueOf throws
		// NumberFormatException otherwise.
		String flag =  (String)((Map<String, Object>)getItem(position)).get("live_flag");
		if(StringUtil.isBlank(flag)){
			view.setVisibility(View.GONE);
		}else{
			switch (Integer.valueOf(flag)){
				case 0:
					view.setVisibility(View.VISIBLE);
					viewUtil.setBackgroundDrawable(context, view, R.drawable.news_list_tag_video);
					break;
				case 1:
					view.setVisibility(View.VISIBLE);
					viewUtil.setBackgroundDrawable(context, view, R.drawable.news_list_tag_tv);
					break;
				default:
					view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Times under a day old are shown as relative text. Older times are formatted as "MM-dd HH:mm"
	 * by getStrTime; a time in another format is returned as it is.
	 */
	public static String getTime(String user_time) {

		String re_time = null;
		// Parsing needs a fractional-second part after the seconds. A new formatter is made on
		// each call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		try {
			Date d ;
			d = sdf.parse(user_time);
			long now = new Date().getTime();
			long l = d.getTime();
			long temp = now - l;
			// Splits the age into whole days, then the leftover hours and minutes. Example:
			// 9,000,000 ms (2 hours 30 minutes) gives day 0, hour 2 and min 150 - 120 = 30, so
			// "2小时前" is returned. An age of 45 seconds gives hour 0 and min 0, so "1分钟内". A future
			// time has a negative difference and also ends at "1分钟内".
			long day = temp / (24 * 60 * 60 * 1000L);
			long hour = temp / (60 * 60 * 1000L) - day * 24;
			long min = temp / (60 * 1000L) - day * 24 * 60 - hour * 60;
			// 一天之内显示相对时间
			if (day <= 0) {
				if (hour > 0) {
					return hour + "小时前";
				}
				if (min > 0) {
					return min + "分钟前";
				}
				return "1分钟内";
			}
			// For an age of a day or more, the millisecond value as text is cut to its first ten
			// digits, which for a 13-digit value is whole seconds: 1291778220000 becomes
			// "1291778220".
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
			// not in this format: shown as it is
			return user_time;
		}
		return getStrTime(re_time);

	}

	public static String getStrTime(String cc_time) {
		long cc_long = 0;
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

		// 例如：cc_time=1291778220
		cc_long = Long.valueOf(cc_time);

		// Seconds are multiplied back to milliseconds. The label omits the year and uses the
		// device's default time zone.
		re_StrTime = sdf.format(new Date(cc_long * 1000L));
		return re_StrTime;
	}

	/**
	 * 新闻列表每行的组件。
	 *
	 */
	private final class Holder {
		/** 新闻列表每行的标题。 */
		public TextView title;
		/** 来源 */
		public TextView source;
		/** 摘要。 */
		public TextView summary;
		/** 评论数	*/
		public TextView comment_num;
		/** 新闻列表每行的图片。 */
		public ImageView image;
		/** 发布时间 */
		public TextView publish_time;
		/** 小图标 **/
		public ImageView image_tag;
	}


}
