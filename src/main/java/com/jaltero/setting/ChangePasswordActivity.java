/*
 * Lets the signed-in user change their password, with the activity itself acting as click listener
 * and text watcher. initView wires two password fields, a submit button and two show/hide buttons.
 * Each edit runs afterTextChanged, which enables submit only while both fields are non-blank.
 * Submit runs makeOK, then startConnectNetWork (a connectivity check), then doConnectNetWork,
 * which shows a waiting message and sends the stored account number with both passwords through
 * Interface.doChangePassword. The callback hides the message, then toasts the server error or
 * reports success and goes back.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.util.NetworkUtils;
import com.jaltero.common.util.StringUtil;
import com.jaltero.net.Interface;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.user.UserUtil;

import java.util.List;
import java.util.Map;

/**
 * 修改密码主界面
 *
 */
@SuppressLint("ResourceAsColor") public class ChangePasswordActivity extends BaseActivity implements TextWatcher{
	EditText old_password_input,new_password_input;
	LinearLayout old_password_input_lyt,new_password_input_lyt;
	Button ok_btn,old_show_or_hide_btn,new_show_or_hide_btn;
	View message;


	/**
	 * Each flag is true while its field shows plain text; the toggle methods flip it together with
	 * the field's transformation and the button label.
	 */
	boolean isOldPasswordShow=false,isNewPasswordShow=false;
	
    public void initView() {
    	setContentView(R.layout.setting_change_password);
		old_password_input = (EditText) findViewById(R.id.old_password_input);
		// Both fields share this one watcher, so any edit in either field rechecks both.
		old_password_input.addTextChangedListener(this);
		new_password_input = (EditText) findViewById(R.id.new_password_input);
		new_password_input.addTextChangedListener(this);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
		// Starts disabled; only afterTextChanged turns it on, once both fields hold non-blank
		// text.
		ok_btn.setEnabled(false);
		old_show_or_hide_btn = (Button) findViewById(R.id.old_show_or_hide_btn);
		old_show_or_hide_btn.setOnClickListener(this);
		new_show_or_hide_btn = (Button) findViewById(R.id.new_show_or_hide_btn);
		new_show_or_hide_btn.setOnClickListener(this);
		
//		显示消息
		setText(R.id.message_text,R.string.is_connect_plese_wait);
        header = new Header(R.string.change_password, true,false,R.drawable.setting_back, 0,this);
        headerView_id = R.id.header_view;
    }


	public void fillView(List<List<Map<String, Object>>> dataLists) {
		

	}
	public boolean isFillView(List<Map<String, Object>> dataList){
		return false;
	}
    public void makeBack()
    {
        // Closes the screen with the push_right_out animation; the success path reaches here
        // through finishThis.
        doBack(R.anim.eternal,R.anim.push_right_out);
    }
    public void onClick(View v)
	{
    	// Dispatches on view id; ids not handled here fall through to BaseActivity.onClick.
    	int id=v.getId();
    	if (id == R.id.ok_btn) {
			makeOK();
		}else if (id == R.id.old_show_or_hide_btn) {
			toggleOldInputType();
		}else if (id == R.id.new_show_or_hide_btn) {
			toggleNewInputType();
		}else {
			super.onClick(v);
		}
	}
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
    	
    }
    
    protected void initOtherView() {
    	
    }
    public void makeOK(){
    	// Hides the soft keyboard before the field values are read and the request starts.
    	hideSofeKeyBroad();
    	String old_password=old_password_input.getText().toString();
    	String new_password=new_password_input.getText().toString();
    	String account_num=UserUtil.getAccountNum(context);
    	Log.d(tag,"account_num "+account_num);
    	startConnectNetWork(account_num,old_password, new_password);
	}
    public void startConnectNetWork(String account_num,String old_password,String new_password)
	{
		// With no network only a toast appears, and no request is made, so the waiting message is
		// never shown.
		if(!NetworkUtils.isNetworkAvailable(context))
			Toast.makeText(context, R.string.error_not_network_connect, 3000).show();
		else
		{
			doConnectNetWork(account_num,old_password, new_password);
		}
	}
	/**
	 *修改密码 
	 */
	public void doConnectNetWork(String account_num,String old_password,String new_password){
		// The waiting view is shown here and stays visible until the callback hides it.
		message=findViewById(R.id.message);
		message.setVisibility(View.VISIBLE);
		Interface itf = Interface.getInstance();
		itf.doChangePassword(context,account_num,old_password,new_password,new Interface.DataCallBack() {
			@Override
			public void data(int returncode, String content,
					List<List<Map<String, Object>>> dataLists) {
				// Hidden first so the waiting view disappears on every outcome, including failure
				// codes.
				message.setVisibility(View.GONE);
				if(returncode==Interface.CODE_OK)
				{
					// Only the first row of the first list is read; an empty dataLists shows
					// nothing and leaves the screen open.
					if(dataLists.size()>0)
					{
						List<Map<String, Object>> list = dataLists.remove(0);
						Map<String, Object> result = list.get(0);
						// A status of "0" means the change was refused, and the server's error
						// text is toasted; any other status counts as success.
						if(result.get("status").equals("0")){
							String error = (String) result.get("error");
							Toast.makeText(context, error, 3000).show();
						}else{
							Toast.makeText(context, "修改密码成功", 3000).show();
							finishThis();
						}
						
					}
					
				}else
				{
					// Any return code other than CODE_OK gives a generic load-failed toast and
					// keeps the entered passwords.
					Toast.makeText(context,R.string.error_load_failed_try_again,3000).show();				
				}	
			}
		});
	}
	
	public void finishThis(){
		makeBack();
	}
	/**
	 * PasswordTransformationMethod masks the text, HideReturnsTransformationMethod shows it
	 * plainly; the button label names what the next press will do.
	 */
	public void toggleOldInputType(){
		if (isOldPasswordShow) {
			old_password_input.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			old_show_or_hide_btn.setText(R.string.show);
			isOldPasswordShow=false;
		} else {
			old_password_input.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			old_show_or_hide_btn.setText(R.string.hide);
			isOldPasswordShow=true;
		}
	}
	public void toggleNewInputType(){
		if (isNewPasswordShow) {
			new_password_input.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			new_show_or_hide_btn.setText(R.string.show);
			isNewPasswordShow=false;
		} else {
			new_password_input.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			new_show_or_hide_btn.setText(R.string.hide);
			isNewPasswordShow=true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads both fields rather than the Editable passed in, because one watcher serves both
		// inputs.
		String old_password=old_password_input.getText().toString();
    	String new_password=new_password_input.getText().toString();
		if(StringUtil.isBlank(old_password)||StringUtil.isBlank(new_password)){
			ok_btn.setEnabled(false);
		}else{
			ok_btn.setEnabled(true);
		}
	}


	/**
	 * 启动”主题“后，根据当前主题，显示相应UI
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	public void applyTheme(){
		// Runs the base theme first, then sets this screen's own colours and drawables; it needs
		// the views from initView to be assigned.
		super.applyTheme();
		View layout = findViewById(R.id.content);
		viewUtil.setBackgroundColor(context, layout, R.color.background_color);
		viewUtil.setTextColor(context, ok_btn, R.color.white);
		viewUtil.setBackgroundDrawable(context, ok_btn, R.drawable.user_register_now_btn);
		viewUtil.setTextCompoundDrawables(context, old_password_input, R.drawable.user_change_password_input_left, 0);
		viewUtil.setTextCompoundDrawables(context, new_password_input, R.drawable.user_change_password_input_left, 0);
		viewUtil.setBackgroundDrawable(context, old_show_or_hide_btn, R.drawable.user_show_or_hide_btn);
		viewUtil.setBackgroundDrawable(context, new_show_or_hide_btn, R.drawable.user_show_or_hide_btn);
		viewUtil.setBackgroundDrawable(context, new_password_input, R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context, old_password_input, R.drawable.user_edittext_bg);
		viewUtil.setHintTextColor(context, new_password_input, R.color.news_extra);
		viewUtil.setHintTextColor(context, old_password_input, R.color.news_extra);
		viewUtil.setTextColor(context, old_show_or_hide_btn, R.color.news_extra);
		viewUtil.setTextColor(context, new_show_or_hide_btn, R.color.news_extra);
		
	}


}
