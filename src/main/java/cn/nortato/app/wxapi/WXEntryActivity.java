/*
 * Empty activity that takes all its behavior from WXCallbackActivity.
 */
package cn.nortato.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
