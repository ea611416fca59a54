/*
 * Settings screen fragment. init_init inflates the layout, and initView hooks every entry to
 * onClick and registers a receiver for login, registration and logout broadcasts that refreshes
 * the nickname label; onDestroyView unregisters it. onClick routes each entry id to an activity
 * launch, the day/night switch, an update check, cache cleaning, platform binding, or
 * login/logout. Logout clears the stored account values and redraws the label. Cache cleaning runs
 * in an AsyncTask that empties two image caches and two news tables, then toasts on the main
 * thread.
 */
package com.jaltero.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jaltero.anim.Rotate;
import com.jaltero.common.fragment.BaseFragment;
import com.jaltero.common.util.StringUtil;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.db.DbNewsList;
import com.jaltero.net.ImageCache;
import com.jaltero.news.todaynet.AdvancedActivity;
import com.jaltero.open.UpdateManager;
import com.jaltero.social.ShareManager;
import com.jaltero.todaynet.R;
import com.jaltero.ui.view.ViewUtil;
import com.jaltero.user.LoginActivity;
import com.jaltero.user.UserUtil;
import com.jaltero.widget.PopupDialog;

import java.util.List;
import java.util.Map;

/**
 * 设置
 * 
 */
public class SettingPFragment extends BaseFragment {

    /**
     * Duration argument passed to each toast this fragment shows.
     */
    private final static int TOAST_SHOW_TIME = 1000;
    
    ImageView go_setting_logo;

    TextView go_setting_mode;

    String tag = getClass().toString();

    /**
     * Kept so onDestroyView can unregister it; null means nothing is registered.
     */
    MyReceiver receiver;

    PopupDialog user_logout_dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.setting_p,
                null);
        return view;
    }

    public boolean isFillView(List<Map<String, Object>> dataList) {

        return false;
    }

    public void fillView(List<List<Map<String, Object>>> dataLists) {
    }

    /**
     * Checks for a new version; CODE_UPDATE_TAKEN finishes the host activity, CODE_LATEST toasts
     * that the app is current, and any other code is ignored.
     */
    public void doVersionUpdate() {
        UpdateManager update_manager = new UpdateManager(context);
        update_manager.setOnUpdateListener(new UpdateManager.OnUpdateListener() {

            public void onUpdate(int code) {
                switch (code) {
                case UpdateManager.CODE_UPDATE_TAKEN:
                    ((Activity) context).finish();
                    break;
                case UpdateManager.CODE_LATEST:
                    Toast.makeText(context, R.string.is_the_latest_version,
                            TOAST_SHOW_TIME).show();
                    break;
                default:
                    break;
                }
            }
        });
        update_manager.checkUpdateInfo();
    }

    public void changeMode() {
        // The theme flips between day and night. Any value other than day becomes day.
        int theme = SettingUtil.getcurrentTheme(context);
        if (theme == SettingUtil.THEME_DAY) {
            theme = SettingUtil.THEME_NIGHT;
        } else {
            theme = SettingUtil.THEME_DAY;
        }
        // The computed theme is handed to ViewUtil, which applies the switch.
        ViewUtil.getInstence(context).changeMode(context,theme);
    }

    public void changeTheme() {

    }

    /**
     * Opens the given activity class, pairing push_left_in for the new screen with eternal for
     * this one.
     */
    public void switchToActivity(Class<?> cla) {
        Intent intent = new Intent();
        intent.setClass(context, cla);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.eternal);
    }

    @Override
    public void applyTheme() {
        viewUtil.setTextCompoundDrawables(context, go_setting_mode,
                R.drawable.go_setting_mode, 0);
        // In day mode the label reads night_mode, the mode a tap would switch to; otherwise it
        // shows the generic mode string.
        int mode_id = R.string.mode;

        if (viewUtil.is_day_mode()) {
            mode_id = R.string.night_mode;
        }
        go_setting_mode.setText(mode_id);
    }

    @Override
    public void initView() {
        initTextView();
        // Registration happens here and is undone in onDestroyView, so the two must stay paired.
        registerReceiver();
    }

    public void registerReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter_register_success = new IntentFilter(
                "action_register_success");
        IntentFilter filter_Login = new IntentFilter("action_Login");
        IntentFilter filter_Logout = new IntentFilter(
                "action_Logout");
        // One receiver instance is registered under three filters; a single unregisterReceiver
        // call removes all three.
        context.registerReceiver(receiver, filter_Login);
        context.registerReceiver(receiver, filter_register_success);
        context.registerReceiver(receiver, filter_Logout);
    }

    public void startAnimation() {
        Rotate rotate = new Rotate(go_setting_logo);
        rotate.startAnim();
    }

    private void bindPlatform() {
        // The shared ShareManager gets this fragment's context before login is started.
        ShareManager instance = ShareManager.getInstance(context);
        instance.setContext(context);
        instance.login();
    }

    void initTextView() {
        TextView go_setting_aboat = (TextView) parent
                .findViewById(R.id.go_setting_aboat);
        go_setting_aboat.setOnClickListener(this);

        TextView go_setting_beginners_guide = (TextView) parent
                .findViewById(R.id.go_setting_beginners_guide);
        go_setting_beginners_guide.setOnClickListener(this);

        TextView go_setting_clean_cache = (TextView) parent
                .findViewById(R.id.go_setting_clean_cache);
        go_setting_clean_cache.setOnClickListener(this);

        TextView go_setting_change_password = (TextView) parent
                .findViewById(R.id.go_setting_change_password);
        go_setting_change_password.setOnClickListener(this);

        TextView go_setting_favorite = (TextView) parent
                .findViewById(R.id.go_setting_favorite);
        go_setting_favorite.setOnClickListener(this);

        go_setting_mode = (TextView) parent.findViewById(R.id.go_setting_mode);
        go_setting_mode.setOnClickListener(this);

        TextView go_setting_version_update = (TextView) parent
                .findViewById(R.id.go_setting_version_update);
        go_setting_version_update.setOnClickListener(this);

        go_setting_logo = (ImageView) parent.findViewById(R.id.go_setting_logo);
        go_setting_logo.setOnClickListener(this);
        // Fills the account label as soon as the views are found, so it is correct on first
        // display.
        initNickName();

        TextView go_setting_bind_platform = (TextView) parent
                .findViewById(R.id.go_setting_bind_platform);
        go_setting_bind_platform.setOnClickListener(this);

        TextView go_setting_advanced = (TextView) parent
                .findViewById(R.id.go_setting_advanced);
        go_setting_advanced.setOnClickListener(this);

    }

    /**
     * make the nick name , login id or "at once login"
     */
    public void initNickName() {
        // Label precedence: nickname, else account number, else the login prompt string.
        TextView setting_comment_nickname = (TextView) parent
                .findViewById(R.id.setting_comment_nickname);
        String nickname = UserUtil.getNickName(context);
        if (!StringUtil.isBlank(nickname)) {
            setting_comment_nickname.setText(nickname);
        } else {
            String account_num = UserUtil.getAccountNum(context);
            if (!StringUtil.isBlank(account_num)) {
                setting_comment_nickname.setText(account_num);
            } else {
                setting_comment_nickname.setText(R.string.atonce_login);
            }
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_setting_aboat) {
            switchToActivity(AboatActivity.class);

        } else if (id == R.id.go_setting_beginners_guide) {
            switchToActivity(GuideActivity.class);
        } else if (id == R.id.go_setting_clean_cache) {
            // Each tracked entry records an analytics event before performing its action.
            MobclickAgent.onEvent(context,"clean_cache");
            // A new task is created per click, since an AsyncTask instance can run only once.
            new AsynCleanTemp().execute();
        } else if (id == R.id.go_setting_favorite) {
            switchToActivity(FavoriteActivity.class);
        } else if (id == R.id.go_setting_mode) {
            MobclickAgent.onEvent(context,"mode");
            changeMode();
        } else if (id == R.id.go_setting_version_update) {
            MobclickAgent.onEvent(context,"update");
            doVersionUpdate();
        }else if(id == R.id.go_setting_logo){
        	makeLogin();
        }else if(id == R.id.go_setting_bind_platform){
        	bindPlatform();
        }else if(id == R.id.go_setting_change_password){
        	switchToActivity(ChangePasswordActivity.class);
        }else if(id == R.id.go_setting_advanced){
        	switchToActivity(AdvancedActivity.class);
        }else if(id == R.id.yes_btn){
    		Logout();
        }else if(id == R.id.no_btn){
        	user_logout_dialog.dismiss();
        }
    }

    /**
     * An empty account number means nobody is logged in, so the login screen opens; otherwise
     * logout is confirmed first.
     */
    public void makeLogin() {
        String account_num = UserUtil.getAccountNum(context);
        if(TextUtils.isEmpty(account_num)){
			switchToActivity(LoginActivity.class);
		}else{
			showDialog(context);

		}
    }

	
	/**
	 * Builds a confirm dialog; "yes" calls Logout, while "no" does nothing beyond the dialog
	 * closing on its own.
	 */
	private void showDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("确认");
		builder.setMessage("您是否要退出登录？");
		
		//确认提交
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Logout();
			}
		});
		//取消
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
    /**
     * Setting the three stored user values to null logs out locally, and initNickName then shows
     * the login prompt.
     */
    public void Logout(){
		UserUtil.setAccountNum(context, null);
		UserUtil.setNickName(context, null);
		UserUtil.setUserId(context, null);
		initNickName();
	}

    /**
     * Broadcasts action_Logout, an action this fragment's own receiver also listens for.
     */
    public void sendBroadcast(){
		Intent intent=new Intent();
		intent.setAction("action_Logout");  
		context.sendBroadcast(intent);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset prevent a second unregister if the view is destroyed again.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	// Every one of the three registered actions just rebuilds the nickname label.
        	initNickName();
        }

    }
    /**
     * doInBackground runs off the main thread for the cache and database clears; onPostExecute
     * returns to the main thread for the toast.
     */
    class AsynCleanTemp extends AsyncTask<Integer, Integer, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            ImageCache cache = ImageCache.getInstance();
            cache.clean();
            // A second image cache, found or created through the fragment manager under the name
            // "image", is cleared as well.
            com.jaltero.image.ImageCache.ImageCacheParams params2 = new com.jaltero.image.ImageCache.ImageCacheParams(context, "image");
            com.jaltero.image.ImageCache imageCache = com.jaltero.image.ImageCache.findOrCreateCache(
                    getFragmentManager(),
                    params2);
            imageCache.clearCache();

            // Both news database helpers are cleared, so stored lists and details are removed
            // along with the images.
            DbNewsDetai db_news_detail = new DbNewsDetai(context);
            db_news_detail.clear();

            DbNewsList db_news_list = new DbNewsList(context);
            db_news_list.clear();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Toast.makeText(context, R.string.has_been_clean_cache,
                    TOAST_SHOW_TIME).show();
        }
    }
}
