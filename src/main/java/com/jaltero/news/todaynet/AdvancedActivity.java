/*
 * Shows the advanced settings screen, whose one checkbox mirrors a boolean stored under the
 * pic_mode string in the private preferences file named after the app name. initView reads the
 * stored value, which defaults to false, and onCheckedChanged writes every toggle back.
 */
package com.jaltero.news.todaynet;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jaltero.todaynet.R;

public class AdvancedActivity extends BaseSettingActivity implements CompoundButton.OnCheckedChangeListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_advanced);
		init();
	}
	public void init(){
		initBack();
		initView();
	}
	
	public void initBack() {
		Button back=(Button)findViewById(R.id.header_left_btn);
		back.setOnClickListener(this);
	}
	public void initView() {
		TextView title=(TextView)findViewById(R.id.header_center_title);
		title.setText(R.string.advanced_setting);
		CheckBox checkBox=(CheckBox)findViewById(R.id.setting_advanced_check);
		checkBox.setOnCheckedChangeListener(this);
		SharedPreferences shared = getSharedPreferences(getString(R.string.app_name),MODE_PRIVATE);
		// The listener is attached a line earlier, so when the stored value is true this call
		// fires onCheckedChanged, which writes the same value back.
		checkBox.setChecked(shared.getBoolean(getString(R.string.pic_mode), false));
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("luna", "isChecked:"+isChecked);
		SharedPreferences shared = getSharedPreferences(getString(R.string.app_name),MODE_PRIVATE);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean(getString(R.string.pic_mode), isChecked);
		// commit writes synchronously, so a later read of this key sees the new value at once.
		editor.commit();
	}

}
