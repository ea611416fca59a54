/*
 * Builds the login form in initView and checks that both fields are filled. It then passes account
 * and password to Interface.doLogin, whose callback reads the first row of the first result list.
 * Status "1" stores the user, broadcasts and goes back; anything else shows the server's error
 * text or a generic toast. applyTheme repaints the form through ViewUtil.
 */
package com.jaltero.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltero.common.IntentConstants;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.util.StringUtil;
import com.jaltero.net.Interface;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;

import java.util.List;
import java.util.Map;

/**
 * Login: the server checks account and password; on success the user is kept (UserUtil),
 * action_Login is broadcast and the screen closes.
 */
public class LoginActivity extends BaseActivity {
	EditText login_account, login_password;

	@Override
	public void initView() {
		setContentView(R.layout.user_login);
		login_account = (EditText) findViewById(R.id.login_account);
		login_password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_btn).setOnClickListener(this);
		header = new Header(R.string.login, true, false, R.drawable.setting_back, 0, this);
		headerView_id = R.id.header_view;
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	public void onClick(View v) {
		// Any click that is not login_btn goes on to BaseActivity.onClick.
		if (v.getId() == R.id.login_btn) {
			makeLogin();
		} else {
			super.onClick(v);
		}
	}

	public void makeLogin() {
		// The account is trimmed but the password is kept as typed, so leading or trailing spaces
		// count as part of it.
		final String account = login_account.getText().toString().trim();
		String password = login_password.getText().toString();
		// A blank field stops here with a toast, and no request is sent.
		if (StringUtil.isBlank(account) || StringUtil.isBlank(password)) {
			Toast.makeText(context, R.string.input_key_cannot_empty, 3000).show();
			return;
		}
		hideSofeKeyBroad();
		Interface.getInstance().doLogin(context, account, password, new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists) {
				// A failed code, no lists, or a blank first list all give the same retry toast.
				if (returnCode != Interface.CODE_OK || lists == null || lists.isEmpty() || StringUtil.isBlank(lists.get(0))) {
					Toast.makeText(context, R.string.error_load_failed_try_again, 3000).show();
					return;
				}
				// Only the first map of the first list is read.
				Map<String, Object> row = lists.get(0).get(0);
				if ("1".equals(row.get("status"))) {
					String accountNum = (String) row.get("account");
					// The server's account wins; when it is blank, the trimmed typed account is
					// stored instead. A null nickname or id removes any stored value.
					UserUtil.setAccountNum(context, StringUtil.isBlank(accountNum) ? account : accountNum);
					UserUtil.setNickName(context, (String) row.get("nickname"));
					UserUtil.setUserId(context, (String) row.get("user_id"));
					// The broadcast goes out after the user is stored, so receivers can read
					// UserUtil, and before the screen closes.
					sendBroadcast(new Intent(IntentConstants.action_Login));
					makeBack();
				} else {
					String error = (String) row.get("error");
					if (StringUtil.isBlank(error)) {
						Toast.makeText(context, R.string.error_load_failed_try_again, 3000).show();
					} else {
						Toast.makeText(context, error, 3000).show();
					}
				}
			}
		});
	}

	@Override
	public void makeBack() {
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
	}

	@Override
	public boolean isFillView(List<Map<String, Object>> list) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void applyTheme() {
		// This overload acts only when context is an Activity, and it looks the root view up by id
		// there.
		viewUtil.setBackgroundColor(context, R.id.parent, R.color.background_color);
		viewUtil.setBackgroundDrawable(context, login_account, R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context, login_password, R.drawable.user_edittext_bg);
		viewUtil.setHintTextColor(context, login_account, R.color.news_extra);
		viewUtil.setHintTextColor(context, login_password, R.color.news_extra);
		viewUtil.setBackgroundDrawable(context, findViewById(R.id.login_btn), R.drawable.user_register_now_btn);
	}
}
