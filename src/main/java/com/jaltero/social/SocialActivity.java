/*
 * Base for the share screens. It sets `context` and `shareManager` in onCreate, so subclasses can
 * use them only after calling super.onCreate().
 */
package com.jaltero.social;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 分享界面基类：onCreate 中设置 context 与 shareManager
 */
public class SocialActivity extends Activity {

	protected Context context;

	/**
	 * The app-wide manager; the caller that opened the share screen has already built it.
	 */
	protected ShareManager shareManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		shareManager = ShareManager.getInstance(context);
	}
}
