/*
 * Lays out a flat list of item maps two to a row: getCount reports the number of rows, and getView
 * binds items 2*row and 2*row+1 from the base adapter's list to the left and right halves of one
 * inflated row. Each half shows a title, a description and an image loaded through the shared
 * image fetcher, and the right half is hidden when the last row has only one item. Image views are
 * sized from the screen width when a row is first inflated, and tapping either image opens
 * NewsDetailActivity with that item's id and title.
 */
package com.jaltero.news.todaynet.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.util.DimentionUtil;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.todaynet.R;

import java.util.List;
import java.util.Map;

public class VideoColumnGridAdapter extends ListBaseAdapter implements View.OnClickListener{
	/**
	 * The FragmentManager argument is neither stored nor used; only the context, list and image
	 * fetcher reach the superclass.
	 */
	public VideoColumnGridAdapter(Context context,List<?> list,FragmentManager manager,ImageFetcher imageFetcher) {
		super(context, list,imageFetcher);
	}
	/**
	 * Holds both halves' views and is stored as the row's tag, so a recycled row is rebound
	 * without searching its view tree again.
	 */
	public class Holder{
		TextView name1;
		TextView name2;
		TextView desc1;
		TextView desc2;
		ImageView image1;
		ImageView image2;
		
	}
	// two items per row
	@Override
	public int getCount() {
		int count= super.getCount();
		// Rounds the row count up so an odd last item still gets a row: 4 items give 2 rows, 5
		// items give 2+1 = 3.
		if(count%2==0){
			return count/2;
		}else{
			return count/2+1;
		}
		
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.video_grid_item, null);
			holder.name1=(TextView)convertView.findViewById(R.id.name1);
			holder.desc1=(TextView)convertView.findViewById(R.id.desc1);
			holder.image1=(ImageView)convertView.findViewById(R.id.image1);
			holder.name2=(TextView)convertView.findViewById(R.id.name2);
			holder.image2=(ImageView)convertView.findViewById(R.id.image2);
			holder.desc2=(TextView)convertView.findViewById(R.id.desc2);
			// Sizing happens only for newly inflated rows; a recycled row keeps the size it was
			// given here, and the fetcher is told the same size before any image loads.
			Point point = getImageSize();
			imageFetcher.setImageSize(point.x,point.y);
			reSize(holder.image1, point);
			reSize(holder.image2, point);
			convertView.setTag(holder);	
		}else{
			holder=(Holder)convertView.getTag();
		}
		
			// Row position maps to item position*2, so row 2 shows items 4 and 5.
			final Map<String,Object> map=(Map<String,Object>)getItem(position*2);
			setText(holder.name1, replaceSpace((String)map.get("title")));
			setText(holder.desc1, (String)map.get("description"),View.GONE);
		// The listener is set again on every bind and captures this bind's map, so a recycled row
		// opens the item it now shows, not the one it showed before.
		holder.image1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String id = (String)map.get("id"); 
				String title = (String)map.get("title");
				Intent intent = new Intent(context,NewsDetailActivity.class);
		        intent.putExtra("id", id);
		        intent.putExtra("title", title);
		        context.startActivity(intent);
			}
		});
			imageFetcher.loadImage((String)map.get("title_img_url"),holder.image1);
			viewUtil.setTextColor(context, holder.name1, R.color.news_title);
			
			// Compares against the item count from the superclass, not the halved row count: with
			// 5 items, row 2 checks 5 < 5, which is false, so the right half is hidden.
			if(position*2+1<super.getCount()){
				// Visibility is restored explicitly because a recycled row may have been the
				// hidden odd last row earlier.
				holder.name2.setVisibility(View.VISIBLE);
				holder.desc2.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				final Map<String,Object> map2=(Map<String,Object>)getItem(position*2+1);
				
					setText(holder.name2, replaceSpace((String)map2.get("title")));
			
					setText(holder.desc2, (String)map2.get("description"),View.GONE);
				imageFetcher.loadImage((String)map2.get("title_img_url"),holder.image2);
				viewUtil.setTextColor(context, holder.name2, R.color.news_title);
				holder.image2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String id = (String)map2.get("id"); 
						String title = (String)map2.get("title");
						Intent intent = new Intent(context,NewsDetailActivity.class);
				        intent.putExtra("id", id);
				        intent.putExtra("title", title);
				        context.startActivity(intent);
						
					}
				});
			}else{
				// INVISIBLE, unlike GONE, keeps the hidden half's layout space, so the left item
				// keeps its width.
				holder.name2.setVisibility(View.INVISIBLE);
				holder.desc2.setVisibility(View.INVISIBLE);
				holder.image2.setVisibility(View.INVISIBLE);
			}
		
		return convertView;
		
	}
	Point getImageSize(){
		Point point =new Point();
		// Two images per row with three 6dp gaps, height at 3:4 of width; for example a 1080px
		// screen at density 3 gives (1080 - 18*3)/2 = 513px wide and 513*3/4 = 384px high after
		// integer division.
		point.x=(DimentionUtil.getScreenWidthPx(context)-DimentionUtil.dp2px(context, 6)*3)/2;
		point.y=point.x*3/4;
		return point;
	}
	@Override
	public void onClick(View v) {
		
		
	}
	// full-width spaces become normal spaces, double spaces become line breaks
	private String replaceSpace(String name){
		if(!TextUtils.isEmpty(name)){
			// Full-width spaces are converted first, so two full-width spaces in a row end up as a
			// line break; null or empty titles are returned as they are.
			return name.replace("\u3000", " ").replace("  ", "\n");
		}
		return name;
	}
	/**
	 * Changes the view's existing layout params in place, so the view must already carry params
	 * from inflation.
	 */
	private void reSize(View view,Point p){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height=p.y;
		layoutParams.width=p.x;
		view.setLayoutParams(layoutParams);
	}

}
