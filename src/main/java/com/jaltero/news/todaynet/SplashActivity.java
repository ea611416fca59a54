/*
 * Shows a splash screen, makes sure a device serial id is stored, and then runs an update check
 * whose listener decides whether the main screen opens. onCreate starts location tracking and
 * registers the update listener before calling getSerialId, so every update check started there
 * reports back to it. With a blank stored id and a network, the id is fetched; a successful fetch
 * stores it and runs the update check, while a failed fetch or no network calls init() directly,
 * which opens the main screen after a delay without starting push. onDestroy stops location
 * tracking and drops any pending launch.
 */
package com.jaltero.news.todaynet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.jaltero.common.util.StringUtil;
import com.jaltero.net.Interface;
import com.jaltero.net.XmlKey;
import com.jaltero.common.util.NetworkUtils;
import com.jaltero.open.LocationManager;
import com.jaltero.open.UpdateManager;
import com.jaltero.push.PushState;
import com.jaltero.todaynet.R;

import java.util.List;
import java.util.Map;

/**
 * 欢迎界面 3秒后启动应用
 * 
 *
 */

public class SplashActivity extends Activity {
	String tag = "SplashActivity";
	Handler handler;
	LocationManager locationManager;
	UpdateManager manager;
	Context context;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        context = this;
        startLocationManager();
		// Must exist before getSerialId runs, because both of its branches may call
		// manager.checkUpdateInfo().
		manager = new UpdateManager(this);
		manager.setOnUpdateListener(new UpdateManager.OnUpdateListener() {
			@Override
			public void onUpdate(int status) {
				switch (status) {
				// CODE_UPDATE_TAKEN closes the splash without opening the main screen. Every other status
				// continues into the app and starts push.
				case UpdateManager.CODE_UPDATE_TAKEN:
					finish();
                    break;
				// 跳过更新,直接进入程序
				default:
					init();
					startPushServices();
					break;
				}
			}
		});
        // Last step of onCreate: the listener above is already in place when the update check is
        // triggered from here.
        getSerialId();
	}

	public void startLocationManager(){
		locationManager = LocationManager.getInstance(getApplicationContext());
		locationManager.start();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the location manager started in onCreate and drops a pending start of the main
		// screen, so leaving the splash early opens nothing. The null checks cover a destroy before
		// they were created.
		super.onDestroy();
		if(null != locationManager){
			locationManager.stop();
		}
		if(null != handler){
			handler.removeCallbacksAndMessages(null);
		}
	}
	/**
	 * 3秒后启动主界面
	 */
	@SuppressLint("NewApi")
	private void init() {
		// The Handler is bound to the main thread, so the launch runs on the UI thread; onDestroy
		// clears it if the splash closes before the 3000 ms delay ends.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				// Finishing the splash right after starting MainActivity keeps it out of the back
				// stack.
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}, 3000);

	}
	/**
	 * 获取设备码
	 */
    public void getSerialId(){
    	Log.d(tag,  "getSerialId") ;
    	String serialId = XmlKey.getSerialId(getApplicationContext());
    	// Only a blank stored id causes a network request; a stored id goes straight to the update
    	// check.
    	if(StringUtil.isBlank(serialId)){
    		Log.d(tag,  "getSerialId   donetwork") ;
    		if (NetworkUtils.isNetworkAvailable(this)) {
    			Interface itf = Interface.getInstance();
    			itf.doGetSerialId(getApplicationContext(), new Interface.DataCallBack() {
    				@Override
    				public void data(int returnCode, String xml,
    						List<List<Map<String, Object>>> result) {
    					if (returnCode == Interface.CODE_OK) {
    						// Expects the first map of the first result list to carry "status" and
    						// "serial_id".
    						List<Map<String, Object>> serialIdList = result
    								.get(0);
    						Map<String, Object> serialMap = serialIdList.get(0);
    						String status = (String) serialMap.get("status");
    						// Only status "1" stores the id and runs the update check; any other
    						// status or return code falls through to init(), so push is not
    						// started on those paths.
    						if (status.equals("1")) {
    							String serialId = (String) serialMap
    									.get("serial_id");
    							XmlKey.setSerialId(getApplicationContext(),
    									serialId);
    							manager.checkUpdateInfo();
    						} else {
    							init();
    						}
    					} else {
    						init();
    					}
    				}
    			});
    		} else {
    			init();
    		}
    	}else{
    		Log.d(tag,  "getSerialId  un  donetwork") ;
    		manager.checkUpdateInfo();
    	}
    }
    /**
     * 开启推送
     */
    public void startPushServices() {
		Log.d(tag, "startPushServices ");
		PushState pushState = new PushState(getApplicationContext());
		pushState.initPushState();
	}
}
