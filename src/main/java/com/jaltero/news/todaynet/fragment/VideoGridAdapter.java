/*
 * Shows a list of video items two to a row: getCount reports the number of rows, and getView binds
 * items 2*row and 2*row+1 from the base adapter's list to the left and right halves of one
 * inflated row. Each half gets a name, a description in its own color and a thumbnail loaded
 * through the shared image fetcher, and the right half is hidden when the last row has only one
 * item. Image views are sized from the screen width when a row is inflated, and tapping either
 * image opens VideoActivity with that item's id and name.
 */
package com.jaltero.news.todaynet.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.util.DimentionUtil;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.todaynet.activity.VideoActivity;
import com.jaltero.todaynet.R;

import java.util.List;
import java.util.Map;

public class VideoGridAdapter extends ListBaseAdapter implements View.OnClickListener{
	/**
	 * The FragmentManager argument is neither stored nor used; only the context, list and image
	 * fetcher go to the superclass.
	 */
	public VideoGridAdapter(Context context,List<?> list,FragmentManager manager,ImageFetcher imageFetcher) {
		super(context, list,imageFetcher);
	}
	/**
	 * Caches both halves' views in the row's tag so that a recycled row can be rebound without
	 * searching its view tree again.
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
		// Rounds up so an odd last item still gets a row: 6 items give 3 rows, 7 give 3+1 = 4.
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
			// Only newly inflated rows are sized; a recycled row keeps its size, and the fetcher
			// is set to the same size before it loads images.
			Point point = getImageSize();
			imageFetcher.setImageSize(point.x,point.y);
			reSize(holder.image1, point);
			reSize(holder.image2, point);
			convertView.setTag(holder);	
		}else{
			holder=(Holder)convertView.getTag();
		}
		
			// Row position maps to item position*2, so row 1 shows items 2 and 3.
			final Map<String,Object> map=(Map<String,Object>)getItem(position*2);
			setText(holder.name1, (String)map.get("name"));
			setText(holder.desc1, (String)map.get("description"));
			viewUtil.setTextColor(context, holder.name1, R.color.news_title);
			viewUtil.setTextColor(context, holder.desc1, R.color.news_extra);
			
			imageFetcher.loadImage((String)map.get("thumb_image"),holder.image1);
			viewUtil.setTextColor(context, holder.name1, R.color.news_title);
			// The listener is replaced on every bind and captures this bind's map, so a recycled
			// row opens the video it now shows.
			holder.image1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// VideoActivity receives the item's id and name as string extras.
					Intent intent=new Intent(context,VideoActivity.class);
					intent.putExtra("id",(String)map.get("id"));
					intent.putExtra("name",(String)map.get("name"));
					context.startActivity(intent);
					
				}
			});
			// Uses the item count from the superclass, not the row count: with 7 items, row 3
			// checks 7 < 7, which is false, so the right half is hidden.
			if(position*2+1<super.getCount()){
				final Map<String,Object> map2=(Map<String,Object>)getItem(position*2+1);
				// Visibility is restored because a recycled row may have been the hidden odd last
				// row before.
				holder.name2.setVisibility(View.VISIBLE);
				holder.desc2.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				viewUtil.setTextColor(context, holder.desc2, R.color.news_extra);
				viewUtil.setTextColor(context, holder.name2, R.color.news_title);
					setText(holder.name2, (String)map2.get("name"));
					setText(holder.desc2, (String)map2.get("description"));
					imageFetcher.loadImage((String)map2.get("thumb_image"),holder.image2);
				viewUtil.setTextColor(context, holder.name2, R.color.news_title);
				holder.image2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,VideoActivity.class);
						intent.putExtra("id",(String)map2.get("id"));
						intent.putExtra("name",(String)map2.get("name"));
						context.startActivity(intent);
						
					}
				});
			}else{
				// INVISIBLE keeps the hidden half's layout space, so the left item does not widen.
				holder.name2.setVisibility(View.INVISIBLE);
				holder.desc2.setVisibility(View.INVISIBLE);
				holder.image2.setVisibility(View.INVISIBLE);
			}
		
		return convertView;
		
	}
	Point getImageSize(){
		Point point =new Point();
		// Two thumbnails per row with three 6dp gaps, height at 3:4 of width; a 720px screen at
		// density 2 gives (720 - 12*3)/2 = 342px wide and 342*3/4 = 256px high after integer
		// division.
		point.x=(DimentionUtil.getScreenWidthPx(context)-DimentionUtil.dp2px(context, 6)*3)/2;
		point.y=point.x*3/4;
		return point;
	}
	@Override
	public void onClick(View v) {
		
		
	}
	/**
	 * Changes the view's existing layout params in place, so the view must already have params
	 * from inflation.
	 */
	private void reSize(View view,Point p){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height=p.y;
		layoutParams.width=p.x;
		view.setLayoutParams(layoutParams);
	}

}
