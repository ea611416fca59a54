/*
 * Shows the comments of one news item in a paged list that can be passed back and forth with the
 * screen that opens it. initView takes the news id, any comments already loaded and the list's
 * scroll state from the intent extras. If comments came along, initListView shows them at once.
 * Otherwise loadData fetches a page through Interface and the base class hands the result to
 * fillListView. Leaving by the back button or a rightward fling runs backToParent, which turns the
 * adapter rows back into NewsComment objects and returns them with the scroll state and page
 * number as the activity result. A GestureDetector is fed from dispatchTouchEvent so that flings
 * are seen anywhere on the screen.
 */
package com.jaltero.news.todaynet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.jaltero.common.util.StringUtil;
import com.jaltero.factory.NewsCommentActivityFactory;
import com.jaltero.net.Interface;
import com.jaltero.news.todaynet.activity.ListBaseActivity;
import com.jaltero.news.todaynet.adapter.NewsCommentAdapter;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.NewsComment;
import com.jaltero.ui.view.BottomMenu1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class CommentActivity extends ListBaseActivity implements  View.OnTouchListener, GestureDetector.OnGestureListener,ListItemClick
{
	/**
	 * Filled from the extras in initView and rebuilt from the adapter rows in backToParent; the
	 * other methods expect it to be non-null.
	 */
	ArrayList<NewsComment> newsComments=null;
	public String newsID=null;
	
	public String tag="CommentActivity";
	MyReceiver receiver;
	BottomMenu1 bottomMenu;
	/**
	 * The list's saved scroll state, applied in initListView and captured again in backToParent.
	 */
	Parcelable state;
	GestureDetector mGestureDetector;
	// 滑动的最小距离
	private int minDistance = 200;
	// 滑动的最小速度
	private int minVelocity = 0;
	
	@Override
	public void loadData() {
		Interface itf = Interface.getInstance();
        // The callback forwards the code, raw text and parsed lists unchanged to the base class's
        // handlerData.
        itf.doGetCommentList(context, page,newsID, new Interface.DataCallBack() {
            
            @Override
            public void data(int returnCode, String xml,List<List<Map<String, Object>>> list) {
                handlerData(returnCode, xml, list);
            }
        });
	}
	@Override
	public void fillListView(List<List<Map<String, Object>>> list) {
		if(list != null && !list.isEmpty()){
			// Takes the first inner list out of the caller's list, which mutates it; a blank first
			// list is shown as the empty state.
			List<Map<String,Object>> tmp = list.remove(0);
            if(!StringUtil.isBlank(tmp)){
                setAdapter(tmp);
            }else{
                handlerListEmpty();
            }
		}
	}
	@Override
	public void readFromDb() {
		
	}
	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		adapter=new NewsCommentAdapter(context, list, this);
	}
	@Override
	public void onLoad(View view) {
		
	}
	@Override
	public void initView() {
		setContentView(R.layout.news_comment);
		factory=new NewsCommentActivityFactory(context, this, this);
		loading_view_id=factory.createLoadingView();
		listObj=factory.createListObj();
		header=factory.createHeader();
		headerView_id=factory.createHeaderView();
		extras = getIntent().getExtras();
		// The intent must carry extras with a "newsComments" list, since its size is read below
		// without a null check.
		newsID=extras.getString("id");
		newsComments=extras.getParcelableArrayList("newsComments");
		state=extras.getParcelable("listview_state");
		mGestureDetector=new GestureDetector(this);
		FrameLayout frameLayout=(FrameLayout)findViewById(R.id.comment_content_layout);
		// flag_list is cleared only when the caller passed comments along.
		if(newsComments.size()>0){
			flag_list=false;
		}
		registerReceive();
		
	}
	@Override
	public void initListView() {
		super.initListView();
		if(newsComments.size()>0){
			List<Map<String, Object>> list=ObjctToMap(newsComments);
			// The scroll state is applied after the adapter is set, so the saved position refers
			// to the rows just added.
			setAdapter(list);
			listView.onRestoreInstanceState(state);
		}
		listView.setOnScrollListener(this);
	}
	@Override
	public boolean isFillView(List<Map<String, Object>> list) {
		// Paging data is read from the first row of the first list, so the list must hold at least
		// one row. For example, PAGE "2" and MAXPAGE "5" give true; a blank MAXPAGE gives false.
		currentPage=(String) list.get(0).get(Interface.PAGE);
		maxPage=(String) list.get(0).get(Interface.MAXPAGE);
		return !StringUtil.isBlank(currentPage) && !StringUtil.isBlank(maxPage);
	}
	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
		
	}
	@Override
	protected void initOtherView() {
		bottomMenu=(BottomMenu1)findViewById(R.id.bottom_menu);
		bottomMenu.getBefore_show_lyt().setVisibility(View.GONE);
		bottomMenu.getSend().setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v){
		Log.d(tag, " onClick ");
		if (v.getId()==R.id.header_left_btn) {
			makeBack();
		}else {
			bottomMenu.doHideNoBeforeShow();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		bottomMenu.doHideNoBeforeShow();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		newsComments.clear();
		newsComments=savedInstanceState.getParcelableArrayList("newsComments");
		state=savedInstanceState.getParcelable("listview_state");
		page=savedInstanceState.getInt("page");
		newsID=savedInstanceState.getString("id");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the intent extras and the result built in backToParent, so the same
		// four values travel the same way in every direction.
		outState.putString("id", newsID);
		outState.putParcelableArrayList("newsComments", newsComments);
		outState.putInt("page", page);
		outState.putParcelable("listview_state", state);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// A fling counts as a back swipe when it moves more than 200 px to the right at any
		// nonzero speed. For example, down at x=50 and up at x=300 gives 250 > 200, so makeBack
		// runs.
		if(e2.getX() - e1.getX() > minDistance && Math.abs(velocityX) > minVelocity){
			makeBack();
		}else if(e1.getX() - e2.getX() > minDistance){
			Math.abs(velocityX);
		}
		return false;
	}
	/**
	 * Reverses ObjctToMap using the same four keys. A null or empty list gives an empty list, and
	 * each value is cast to String.
	 */
	private List<NewsComment> MapToObject(List<Map<String,Object>> list){
		List<NewsComment> newsComments=new ArrayList<NewsComment>();
		if (list != null && list.size()>0) {
			for (Map<String, Object> map : list) {
				NewsComment comment=new NewsComment();
				comment.set_user_id((String)map.get("user_id"));
				comment.set_content((String)map.get("content"));
				comment.set_create_time((String)map.get("create_time"));
				comment.set_praise((String)map.get("praise"));
				newsComments.add(comment);
			}
		}
		return newsComments;
	}
	/**
	 * The list must not be null. Each comment becomes one adapter row keyed exactly as MapToObject
	 * reads it back.
	 */
	List<Map<String, Object>> ObjctToMap(List<NewsComment> newsComment){
		List<Map<String, Object>> dataList=new ArrayList<Map<String, Object>>();
		for(NewsComment comment:newsComment){
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("user_id", comment.get_user_id());
			map.put("content", comment.get_content());
			map.put("create_time",comment.get_create_time());
			map.put("praise", comment.get_praise());
			dataList.add(map);
		}
	
		return dataList;
	}
	@Override
	public void onClick(View item, int floor, int position) {
		
	}
	public void backToParent(){
		Intent data=new Intent();
		// The scroll position is captured before the list is rebuilt, so the caller can reopen at
		// the same place.
		state=listView.onSaveInstanceState();
		newsComments.clear();
		if(null!=adapter){
			List<Map<String, Object>> all_list=(List<Map<String, Object>>)adapter.getList();
			// Rebuilt from every adapter row, pages fetched here included. With no adapter the
			// result carries the just-cleared, empty list.
			newsComments=(ArrayList<NewsComment>) MapToObject(all_list);
		}
		data.putExtra("id", newsID);
		data.putExtra("newsComments", newsComments);
		data.putExtra("listview_state", state);
		data.putExtra("page", page);
		setResult(RESULT_OK, data);
		finish();
		// Called after finish so the exit uses these animations instead of the default.
		overridePendingTransition(R.anim.eternal, R.anim.push_right_out);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	public GestureDetector getmGestureDetector() {
		return mGestureDetector;
	}

	public void setmGestureDetector(GestureDetector mGestureDetector) {
		this.mGestureDetector = mGestureDetector;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the gesture detector before normal dispatch, so a fling is seen even
		// over the list, which consumes touches. The method returns true for every event.
		mGestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}
	public class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("event", "onReceive");
			String action=intent.getAction();
			if(action.equals("action_toggle_menu")){
			}else if(action.equals("action_change_font")){
				
			}
		};
	};
	public void registerReceive(){
		// Only broadcasts with action "action_post_comment" reach MyReceiver. Registration here is
		// paired with the unregister in onDestroy.
		IntentFilter intentFilter=new IntentFilter("action_post_comment");
		receiver=new MyReceiver();
		registerReceiver(receiver, intentFilter);
	}
	@Override
	public void makeBack() {
		backToParent();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null if initView never ran, and unregistering a receiver that was never
		// registered would throw.
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		View layout=findViewById(R.id.layout);
		viewUtil.setBackgroundColor(context, layout, R.color.background_color);
		viewUtil.setBackgroundColor(context, headerView, R.color.header_bg);
		viewUtil.setImageDrawable(context, headerView.getLine(), R.drawable.news_detail_line);
		viewUtil.setBackgroundColor(context, bottomMenu, R.color.bottom_menu_bg);
	}
	
}
