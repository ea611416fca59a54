/*
 * Fills the comment list on the news detail screen from maps keyed by "location", "create_time"
 * and "content". Each row view is inflated once and keeps a Holder in its tag, so recycled rows
 * skip the view lookups. Only the first row shows the section label. Creation times are formatted
 * through NewsListAdapter.getTime, and a tap on a row goes to the ListItemClick callback with the
 * row position.
 */
package com.jaltero.news.todaynet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.image.ImageShow;
import com.jaltero.news.todaynet.ListItemClick;
import com.jaltero.news.todaynet.NativeStorage;
import com.jaltero.todaynet.R;
import com.jaltero.ui.view.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻详情评论列表适配器。
 * 
 */
@SuppressLint("ResourceAsColor")
public class NewsCommentAdapter extends ListBaseAdapter {
	/**		图片列表。		*/
	private List<Bitmap> bitmaps = null;
	/**		要显示的数据。	*/
	private List<Map<String, Object>> list;
	/**		默认图片。	*/
	private Bitmap defaultBitmap;
	/**		标题。	*/
	int lineTitle;


	/**		Listview点击方法。	*/
	ListItemClick listItemClick;

	ViewUtil viewUtil;
	NativeStorage nativeStorage ;
	ImageShow imageShow;

	/**
	 * 构造方法，用来初始化新闻图片变量。
	 * 
	 * @param context
	 * 		上下文。
	 */
	public NewsCommentAdapter(Context context, List<Map<String, Object>> list, ListItemClick listItemClick) {
		super(context, list);
		this.context = context;
		// Keeps the list the base class stored, typed as maps so rows can read fields by key.
		this.list = (List<Map<String, Object>>) (List<?>) super.list;

		bitmaps = new ArrayList<Bitmap>();
		// getView inflates this layout for every new row.
		resId = R.layout.news_comment_item;
		viewUtil = ViewUtil.getInstence(context);
		nativeStorage = new NativeStorage(context);
		imageShow = new ImageShow(context);
		imageShow.setDefaultImage(R.drawable.small_pic_default);

		this.listItemClick = listItemClick;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return list != null && !list.isEmpty()? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list == null? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View contertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means there is no row to recycle: the layout is inflated and each
		// child is found once and kept in a Holder on the view's tag. Otherwise the Holder comes
		// back from the tag.
		if (contertView == null) {
			holder = new Holder();
			contertView = LayoutInflater.from(context).inflate(resId, null);
			holder.comment_lab = (TextView)contertView.findViewById(R.id.comment_lab);
			holder.user_logo = (ImageView) contertView.findViewById(R.id.user_logo);
			holder.content = (TextView) contertView.findViewById(R.id.content);
			holder.user_name = (TextView) contertView.findViewById(R.id.user_name);
			holder.create_time = (TextView) contertView.findViewById(R.id.create_time);
			contertView.setTag(holder);
		} else {
			holder = (Holder) contertView.getTag();
		}

		// This runs on every bind, not only on inflation, so a recycled first-row view that lands
		// at a later position has its label hidden again.
		setLabVisible(holder.comment_lab, position);

		Map<String,Object> map = list.get(position);

		// The user name field shows the commenter's location value.
		holder.user_name.setText((String)map.get("location"));

		String pretime = (String)map.get("create_time");
		// For example, a time 2 hours 30 minutes old shows as "2小时前"; getTime covers older and
		// unparsable values.
		holder.create_time.setText(NewsListAdapter.getTime(pretime));
		holder.content.setText((String) map.get("content"));
		viewUtil.setTextColor(context, holder.create_time, R.color.news_extra);
		viewUtil.setTextColor(context, holder.content, R.color.news_detail_content);
		viewUtil.setTextColor(context, holder.user_name, R.color.news_title);
		viewUtil.setTextColor(context, holder.comment_lab, R.color.white);

		// A new listener is set on each bind, so the captured position is always the row's current
		// one; -1 is passed to the callback unchanged.
		contertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listItemClick.onClick(view, -1, position);
			}
		});

		return contertView;
	}

	/**
	 * <p>Title: setLabVisible</p>
	 * <p>Description: 确定Listview中是否显示标题 </p>
	 * @param view Listview那行的标题控件
	 * @param position Listview显示那行的坐标
	 */
	private void setLabVisible(TextView view, int position) {
		// The label heads the whole list, so it appears on row 0 only.
		if(position == 0){
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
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

	@Override
	public List<Map<String, Object>> getList() {
		return list;
	}

	/**
	 * 评论列表每行的组件。
	 *
	 */
	private final class Holder{
		/**	用户头像	*/
		public ImageView user_logo;
		/**	评论时间。	*/
		public TextView create_time;
		/**	标题，只在第一行显示。	*/
		public TextView comment_lab;
		/**	评论内容。	*/
		public TextView content;
		/**	用户名称，显示评论者的地区	*/
		public TextView user_name;
	}

}
