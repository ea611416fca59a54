/*
 * Screen base class that fixes the setup order and the load-result flow for subclasses. onCreate
 * runs init, which binds views through the subclass's initView and then finds the header, loading
 * and reload views by the ids subclasses set. init then runs initOtherView and initParam,
 * registers with ViewUtil for theming and may clear notifications. Results arrive with a return
 * code in handlerData, which hides the loading view and either passes the data rows to fillView or
 * shows the reload view. The back key and the header's left button both lead to makeBack, and
 * doBack closes the screen with transition animations.
 */
package com.jaltero.common.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jaltero.common.util.StringUtil;
import com.jaltero.factory.ActivityFactory;
import com.jaltero.net.Interface;
import com.jaltero.push.MessageNotification;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.view.ApplyTheme;
import com.jaltero.ui.view.HeaderView;
import com.jaltero.ui.view.ViewUtil;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public abstract class BaseActivity extends AtomActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener ,ApplyTheme  {

    protected int headerView_id;
    protected int reload_view_id;
    protected int header_left_text_id;
    protected int header_right_text_id;
    protected int loading_view_id;

    protected ActivityFactory factory;
    protected View loading;
    protected View reload;
    protected HeaderView headerView;
    protected Header header;
    protected String header_title;
    protected View parent;
    private boolean animDirection;
    protected View.OnClickListener onClickListener;


    private static final int TOAST_SHOW_TIME = 1000;
    private int position = 0;
    private String TAG = "life";
    private boolean flagSwitch = false;
    public boolean flag_data_from_db = false;

    public static final String CURRENT_TIME = "current_time";
    public static final String CURRENT_TIME_LONG = "current_time_long";

    boolean flag_isbind=false;

    private boolean ANIM_DIRECTION_LEFT = false;
    private boolean ANIM_DIRECTION_RIGHT = true;

    protected boolean is_header_left_visible=true;
    protected boolean is_header_right_visible=true;

    protected ViewUtil viewUtil;
    protected boolean isPush =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Order matters here. initTitle, initLoadView and initReloadView read headerView_id, header,
     * loading_view_id and reload_view_id, so these and the layout must be set before or inside
     * initView. cancelAllNotification uses context, which AtomActivity.onCreate set earlier.
     */
    public void init() {
        initView();
        initTitle();
        initLoadView();
        initReloadView();
        initOtherView();
        initParam();
        initViewUtil();
        cancelAllNotification();
    }

    public void cancelAllNotification() {
        // isPush must already be true when init runs. In that case every notification the app is
        // showing through MessageNotification's NotificationManager is cancelled.
        if (isPush) {
            MessageNotification mInstance = MessageNotification
                    .getInstance(context);
            NotificationManager mNotificationManager = mInstance.getNotificationManager();
            mNotificationManager.cancelAll();
        }
    }

    public void initParam() {

    }



    /**
     * 子类必须实现，实现内容为将控件和id对应起来
     *
     */
    public abstract void initView();

    protected abstract void initOtherView();



    public void initTitle() {
        // headerView_id must name a HeaderView in the current layout; otherwise headerView is null
        // and setHeader throws.
        headerView = (HeaderView) findViewById(headerView_id);
        headerView.setHeader(header);
    }

    public void initLoadView() {
        // A zero id means the screen has no loading view. loading then stays null, and handlerData
        // skips it.
        if (loading_view_id != 0) {
            loading = findViewById(loading_view_id);

        }
    }

    public void initReloadView() {
        if (reload_view_id != 0) {
            reload = findViewById(reload_view_id);
            // The reload view starts hidden, and only handlerError or handlerErrorNoToast shows
            // it.
            reload.setVisibility(View.GONE);

        }
    }


    public void handlerData(int returnCode, String xml, List<List<Map<String, Object>>> list) {
        // The loading view is hidden before the branch, so it disappears on both success and
        // failure.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        // Interface.CODE_OK means success; any other value shows the error path.
        if (returnCode == Interface.CODE_OK) {// 数据访问成功的处理
            handlerData(list);
        } else {
            handlerError();
        }

    }


    public abstract void fillView(List<List<Map<String, Object>>> list);

    public abstract boolean isFillView(List<Map<String, Object>> list);

    /**
     * The first inner list is taken as the state part. remove(0) takes it out of the caller's
     * list, so fillView receives only the rows after it. For example, three inner lists give one
     * state list and two lists for fillView. An empty list throws IndexOutOfBoundsException.
     */
    public void handlerData(List<List<Map<String, Object>>> list) {

        // 抽取state
        List<Map<String, Object>> stateMap = list.remove(0);
        // A blank state counts as a failed load and shows a toast, while a state that isFillView
        // rejects only shows the reload view.
        if (!StringUtil.isBlank(stateMap)) {// 字段不为空的处理
            if (isFillView(stateMap)) {// 判断是否是异常数据
                fillView(list);
            } else {// 处理异常信息不弹出提示
                handlerErrorNoToast();
            }
        } else {
            handlerError();
        }

    }


    protected void handlerError() {
        if (reload != null) {
            reload.setVisibility(View.VISIBLE);
        }
        Toast.makeText(context, R.string.error_load_failed_try_again,
                3000).show();
    }

    protected void handlerErrorNoToast() {
        if (reload != null) {
            reload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's left button is handled here. A subclass that overrides onClick must
        // call super to keep that button leading to makeBack.
        if(v.getId() ==  R.id.header_left_btn){
            this.makeBack();
        }
    }

    /**
     * 抽象方法,当用户点击Back时调用该方法
     */
    public abstract void makeBack();

    /**
     * 是每个Activity退出时需要执行的
     */

    public void doBack(int anim_in, int anim_out) {

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The keyboard is hidden only when the whole softInputMode equals
        // SOFT_INPUT_STATE_UNSPECIFIED, so a window with any state or adjust flag set skips this.
        // Without a focused view there is no window token to hide from.
        if(params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
            Log.d(TAG,"ruanjianpan");
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }


        this.finish();
        // overridePendingTransition must follow finish directly to replace the default exit
        // animation with anim_in and anim_out.
        overridePendingTransition(anim_in, anim_out);
    }

    /**
     * 回调函数
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("luna", "onKeyDown");
        boolean result = true;
        // Only the first back event (repeat count 0) goes to makeBack and is consumed, so the
        // superclass never sees it. Repeats while the key is held, and all other keys, go to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.makeBack();
            return result;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThreadPoolManager.getInstance().pauseAllThread();
        Log.d("life", getClass() + " onPause ");
    }

    @Override
    protected void onResume() {
        super.onResume();


        Log.d("life", getClass() + " onResume ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("life", getClass() + " onStop ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("life", getClass() + " onRestart ");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("life", getClass() + " onDestroy ");
        // Undoes the addApplyTheme from initViewUtil, so ViewUtil no longer holds this activity.
        // viewUtil is set during init, so this step relies on init having completed.
        viewUtil.removeApplyTheme(this);
    }


    public void  hideSofeKeyBroad(){
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    protected void initViewUtil() {
        // Registers the activity and calls applyTheme once straight away, so the current theme
        // takes effect at startup. Subclasses put their theme code in applyTheme, which is empty
        // by default.
        viewUtil = ViewUtil.getInstence(context);
        viewUtil.addApplyTheme(this);
        viewUtil.applyTheme(this);

    }

    public void applyTheme(){

    }



}
