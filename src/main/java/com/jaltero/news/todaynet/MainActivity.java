/*
 * Hosts the app's main screen: a SlidingMenu with MenuFragment on the left, SettingPFragment on
 * the right and a content fragment in the middle that starts as the news ViewPagerFragment.
 * onCreate starts a background request for a video key, reads whether the launch came from a push,
 * then runs init to build the layout, menus, header and theme. Header buttons tagged 1 and 2 open
 * the left and right menus, and menu items swap the content fragment through changeFragment and
 * setContent. While the news pager is shown, its page-based menu mode is kept in
 * currentSlidingMenuMode before LEFT_RIGHT is forced, and it is restored when the menu closes.
 * Back on the news screen needs a second press within three seconds to exit; anywhere else it
 * returns to the news screen.
 */
package com.jaltero.news.todaynet;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jaltero.common.activity.AnalyticsFragmentActivity;
import com.jaltero.common.fragment.BaseFragment;
import com.jaltero.common.util.DimentionUtil;
import com.jaltero.menu.MenuFragment;
import com.jaltero.news.todaynet.fragment.OnlineFragment;
import com.jaltero.news.todaynet.fragment.SlidingMenuModeChangeInterface;
import com.jaltero.news.todaynet.fragment.VideoGridFragment;
import com.jaltero.news.todaynet.fragment.ViewPagerFragment;
import com.jaltero.push.MessageNotification;
import com.jaltero.push.PushUtil;
import com.jaltero.setting.SettingPFragment;
import com.jaltero.system.Application;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.view.ApplyTheme;
import com.jaltero.ui.view.HeaderView;
import com.jaltero.ui.view.ViewUtil;
import com.jaltero.util.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainActivity extends AnalyticsFragmentActivity implements ApplyTheme,MenuFragment.OnMenuItemClickedListener,View.OnClickListener,SlidingMenuModeChangeInterface{
	/**
	 * Window in milliseconds of event time within which a second back press exits.
	 */
	private static int WAIT_TIME=3000;
	/**
	 * Event time of the last back press that showed the exit toast. It starts at 0, so the first
	 * press normally shows the toast.
	 */
	private long preTime=0;
	public SlidingMenu slidingMenu;
	/** 当前的fragment */
	public BaseFragment currentFragment;

	public MenuFragment menuFragment;
	ViewUtil viewUtil;

	String tag = "MainActivity";
	boolean isMainFragment = true;
	/**
	 * -1 means no mode is saved. toggleLeft and toggleRight fill it, and setSlidingMenuMode
	 * applies it once and resets it.
	 */
	int currentSlidingMenuMode=-1;
	Context context = this;
	protected boolean isPush = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application application = (Application) getApplication();
		application.addActivity(this);
		// 获取视频鉴权 签名
        getVideoLiveKey();
		 // requestWindowFeature has to run before setContentView, which happens inside init.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// isPush must be known before init() cancels notifications
		Bundle extras = getIntent().getExtras();
		// Without extras isPush stays false and notifications are left alone.
		if (extras != null) {
			isPush = extras.getBoolean(PushUtil.IS_PUSH, false);
			
		}
		init();
	}

	void initTitle() {
		HeaderView titleView = (HeaderView) findViewById(R.id.header_view);
		titleView.setHeader(new Header(R.string.app_name, true, true, R.drawable.menu_btn, R.drawable.setting_btn, this));
	}

    private void getVideoLiveKey() {
        // The request runs off the main thread because Android rejects network calls on it.
        Thread thread=new Thread(new Runnable() {
            
            @Override
            public void run() {
                HttpURLConnection uc = null;
                try {
                    // The address, with its password, is the setting video_key_url.
                    URL getKeyUrl = new URL(getString(R.string.video_key_url));
                    uc = (HttpURLConnection) getKeyUrl.openConnection();
                    String charset = "utf-8";
                    // Removing whitespace gives the header value "application/xml;charset=utf-8".
                    uc.setRequestProperty("Content-Type",  ("application/xml; charset=" + charset).replaceAll("\\s", ""));
                    uc.connect();
                    BufferedInputStream inStream=null;
                    // The key is stored under "video_url_check_key" only on a 200 reply. Any other
                    // status opens the error stream just to close it and stores nothing.
                    if (uc.getResponseCode() ==HttpURLConnection.HTTP_OK) {
                         inStream = new BufferedInputStream(uc.getInputStream());
                        String key=Util.readInStream(inStream);
                        Util.setSharePreParam(MainActivity.this.context, "video_url_check_key", key);
                    }else {
                        inStream = new BufferedInputStream(uc.getErrorStream());
                    }
                    
                    inStream.close();
                } catch (IOException e) {
                     e.printStackTrace();
                     Log.e("test", "e"+e);
                } finally {
                    // Disconnecting in finally releases the connection after success, a failed
                    // status or an IOException alike.
                    if (uc != null) {
                        uc.disconnect();
                    }
                }
            }
        });
        thread.start();
    }
	void initSlidingMenu() {
		// configure the SlidingMenu
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setId(1);
		
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Passes a third and a sixth of the screen width, for example 360 and 180 px on a 1080 px
		// wide screen.
		slidingMenu.setBehindOffset(DimentionUtil.getScreenWidthPx(context) / 3,DimentionUtil.getScreenWidthPx(context)/6);
		SettingPFragment settingPFragment = new SettingPFragment();
		//setting center fragment
		 currentFragment=ViewPagerFragment.newInstance(0);
		
		// setContent calls setMode, so the sliding menu must be created before the first content
		// is set.
		setContent(currentFragment);
		
		menuFragment = new MenuFragment();
		setLeftMenu(menuFragment);
		setRightMenu(settingPFragment);
		// customize the SlidingMenu
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		// After any menu closes, the saved mode is restored only while the news pager is the
		// current fragment.
		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			
			@Override
			public void onClosed() {
				Log.d("slidingMenu", "---------onClose");
				if(currentFragment instanceof ViewPagerFragment){
					setSlidingMenuMode();
				}
				
			
			}
		});
		slidingMenu.setSecondaryOnOpenListner(new SlidingMenu.OnOpenListener() {
            
            @Override
            public void onOpen() {
                Log.d("slidingMenu", "---------Secondary onOpen");
                // The settings fragment's animation restarts each time the right menu opens.
                settingPFragment.startAnimation();
                
            
            }
        });
		
	}
	private void setSlidingMenuMode(){
		// Applying the saved mode once and resetting it to -1 keeps a later close from re-applying
		// an old mode.
		if(currentSlidingMenuMode!=-1){
			slidingMenu.setMode(currentSlidingMenuMode);
		}
		currentSlidingMenuMode=-1;
	}
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
	/**
	 * 设置左侧的fragment
	 * @param fragment
	 */
	public void setLeftMenu(Fragment fragment) {
		// The menu layout is set first so that the menu_frame container exists when the fragment
		// transaction runs.
		slidingMenu.setMenu(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, fragment).commit();
	}
	/**
	 * 设置右侧fragment
	 * @param fragment
	 */
	public void setRightMenu(Fragment fragment) {
		slidingMenu.setSecondaryMenu(R.layout.menu_frame_two);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_two, fragment).commit();

	}
	/**
	 * The order matters: the content view must exist before the menu and header are looked up.
	 * isPush is read in onCreate before this runs, which cancelAllNotification relies on.
	 */
	void init() {
		setContentView(R.layout.main);
		initSlidingMenu();
		initTitle();
		initViewUtil();
		cancelAllNotification();

	}
	void initViewUtil() {
		// Registers this activity for theme changes; onDestroy removes it again.
		viewUtil = ViewUtil.getInstence(context);
		viewUtil.addApplyTheme(this);
		viewUtil.applyTheme(this);
	}
	
	public void doBack(KeyEvent event){
		long currentTime = event.getEventTime();
		// For example, a press at t=10000 with preTime 0 shows the toast and stores 10000. A press
		// at 11500 is 1500 ms later, under 3000, so the activity finishes; a press at 14000 would
		// show the toast again.
		if ( currentTime - preTime >= WAIT_TIME) {
			Toast.makeText(this, R.string.again_to_exit_program , 1000).show();
			preTime = currentTime;
		} else {
			this.finish();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps a saved mode that is still waiting to be restored across activity recreation.
		outState.putInt("currentSlidingMenuMode", currentSlidingMenuMode);
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentSlidingMenuMode=savedInstanceState.getInt("currentSlidingMenuMode");
	}
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(com.jaltero.news.todaynet.common.Util.TAG_LIFE, getClass() + "onResume");
		com.jaltero.news.todaynet.common.Util.getcurrentTheme(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(viewUtil!=null){
			viewUtil.removeApplyTheme(this);
		}
	}
	
	void toggleRight() {
		if(currentFragment instanceof ViewPagerFragment){
			// The pager's mode is remembered before LEFT_RIGHT is forced so the right menu can
			// open; onClosed puts it back.
			currentSlidingMenuMode=slidingMenu.getMode();
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		}
		if (slidingMenu.isSecondaryMenuShowing()) {
			slidingMenu.showContent(true);
		} else {
			slidingMenu.showSecondaryMenu(true);
		}
	}
	
	void toggleLeft(){
		// Only the pager's mode is remembered, but LEFT_RIGHT is always forced so either menu can
		// open before toggling.
		if(currentFragment instanceof ViewPagerFragment){
			currentSlidingMenuMode=slidingMenu.getMode();
		}
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.toggle();
	}
	
	@Override
	public void onClick(View v) {
		Log.d(com.jaltero.news.todaynet.common.Util.TAG_EVENT, getClass() + "onClick");
		
		// The clicked view must carry an Integer tag, as the header buttons do with 1 and 2; any
		// other tag does nothing.
		switch ((Integer)v.getTag()) {
		case 1:
			toggleLeft();
			break;
		case 2:
			toggleRight();
			break;

		default:
			break;
		}
	}

	@Override
	public void applyTheme() {
		
	}

	@Override
	public void setMenu(int channelSize, int index) {
		// Called as the news pager changes channel. With channelSize 5, index 4 gives RIGHT, 0
		// gives LEFT and 1 to 3 give 5. With one channel, index 0 matches the first branch and
		// gives RIGHT.
		if(index==channelSize-1){
			slidingMenu.setMode(SlidingMenu.RIGHT);
		}else if(index==0){
			slidingMenu.setMode(SlidingMenu.LEFT);
		}else {
			slidingMenu.setMode(5);
		}
	}
		
	@Override
	public void onMenuItemClick(ListView l, View view, int position, long id) {
		changeFragment(position);
	}

	public void setContent(BaseFragment fragment) {
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		fTransaction.replace(R.id.content_frame, fragment);
		
		// The news pager is put on the back stack only the first time, as tracked by a static flag
		// in Application, and only then is the saved mode restored. Every other case, including
		// later news pagers, forces LEFT_RIGHT.
		if(fragment instanceof ViewPagerFragment && !hasHomeNewsFragmentAddToStack()){
			fTransaction.addToBackStack(null);
			setHomeNewsFragmentAddToStack(true);
			setSlidingMenuMode();
		}else{
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		}	
		
		fTransaction.commit();
	}
	public void changeFragment(int position) {
		// Position 0 is news, 1 is the video grid, and 2 and 3 share OnlineFragment. Any other
		// position keeps the current fragment but still sets it again and toggles the menu.
		switch (position) {
		case 0:
			currentFragment = ViewPagerFragment.newInstance(position);
			break;
		case 1:
			currentFragment = new VideoGridFragment();
			break;
		
		case 2:
		case 3:
			currentFragment = OnlineFragment.newInstance(position);
			break;
		default:
			break;
		}
			
			setContent(currentFragment);
			// Toggling closes the menu the item was picked from.
			slidingMenu.toggle();
		
	}
	
	//change when choose the menu item
	private void changeContent(int position, BaseFragment newFragment) {
		setContent(newFragment);
	}


	public boolean hasHomeNewsFragmentAddToStack(){
		// The flag is static in Application, so it is shared by every MainActivity instance in the
		// process.
		return  Application.isHomeNewsAddToStack;	
	}
	
	public  void setHomeNewsFragmentAddToStack(boolean flag){
		Application.isHomeNewsAddToStack = flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// A repeat count of 0 ignores the auto-repeat events sent while the key is held.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(currentFragment instanceof ViewPagerFragment){
				doBack(event);
			}else {
				// Outside the news pager, back returns to news, selects the first menu item and
				// consumes the key.
				currentFragment=ViewPagerFragment.newInstance(0);
				setContent(currentFragment);
				//set automatically pick the home page on menu
				menuFragment.setSelectedItemPosition(0);
			}
			flag=true;
		}else {
			flag= super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}

	public void cancelAllNotification() {
		// Notifications are cleared only when the activity was started from a push.
		if (isPush)
		{
			MessageNotification mn = MessageNotification.getInstance(this.context);
			NotificationManager notificationManager = mn.getNotificationManager();
			notificationManager.cancelAll();
		}		
	}
}
