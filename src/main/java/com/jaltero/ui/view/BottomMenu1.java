/*
 * Bottom bar for a news screen that combines a comment input with share, font-size and favorite
 * buttons and inflates its own layout. Each clickable child carries an integer tag from 1 to 5,
 * and onClick routes by that tag to one handler. Tapping the input swaps the button strip
 * (before_show_lyt) for a send button, while the Back key, doHide and a finished post close the
 * input again. Favorite state is read from DbFavorite by NEWS_ID on each check, and several
 * handlers cast the host Context to NewsDetailActivity, CommentActivity or Activity.
 */
package com.jaltero.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.common.InputSoft;
import com.jaltero.common.util.StringUtil;
import com.jaltero.db.DbFavorite;
import com.jaltero.db.Favorite;
import com.jaltero.net.Interface;
import com.jaltero.news.todaynet.CommentActivity;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.setting.SettingUtil;
import com.jaltero.social.ShareConstants;
import com.jaltero.social.ShareManager;
import com.jaltero.todaynet.R;
import com.jaltero.user.LoginActivity;
import com.jaltero.user.UserUtil;
import com.jaltero.widget.PopupDialog;

import java.util.List;
import java.util.Map;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class BottomMenu1 extends FrameLayout implements View.OnClickListener{
	
	EditText one;
	Button two,three,four;
	Button send;
	ImageView image;
	TextView text;
	InputSoft inputSoft;
	View one_hint;
	View before_show_lyt ;
	ImageView line ;
	
	protected Context context;
	Favorite favorite;
	
	ShareManager shareManager;
	DbFavorite dbFavorite;
	private String tag = "BottomMenu1";
	boolean flag = false;
	// True while before_show_lyt is visible and send is gone; the show and hide helpers check it
	// so each swap runs only on a real change.
	boolean isBefore_show_lytShow = true;
	// Passed as the duration argument of the favorite toasts.
	private static final int TOAST_SHOW_TIME = 1000;

	ViewUtil viewUtil;
	
	public BottomMenu1(Context context) {
		super(context);
		this.init(context);
	}

	public BottomMenu1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}
	
	public EditText getOne() {
		return one;
	}

	public Button getTwo() {
		return two;
	}

	public Button getThree() {
		return three;
	}

	public Button getFour() {
		return four;
	}

	public Button getSend() {
		return send;
	}
	
	public ImageView getImage() {
		return image;
	}

	public TextView getText() {
		return text;
	}

	private void init(Context context) {
		this.context = context;
		// Inflation must come first, because every findViewById below looks inside the inflated
		// layout.
		LayoutInflater.from(context).inflate(R.layout.bottom_menu1_layout, this,
				true);

		one = (EditText) findViewById(R.id.one);
		two = (Button) findViewById(R.id.two);
		three = (Button) findViewById(R.id.three);
		four = (Button) findViewById(R.id.four);
		// These tags are the keys onClick switches on, so each clickable view needs a distinct
		// Integer from 1 to 5.
		one.setTag(1);
		two.setTag(2);
		three.setTag(3);
		four.setTag(4);
		
		// Keeping the field unfocusable lets the first tap arrive as a click, which on_one_click
		// turns into focus plus keyboard.
		one.setFocusable(false);
		one_hint = findViewById(R.id.one_hint);
		inputSoft = new InputSoft(context, one);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		line = (ImageView) findViewById(R.id.line);

	    send = (Button) findViewById(R.id.send);
	    send.setTag(5);
	    
	    before_show_lyt = findViewById(R.id.before_show_lyt);
	    
		setListenner();
		initView();
		initFavorite();
		initShare();
	}

	private void initView(){
		image = (ImageView) findViewById(R.id.image);
		text = (TextView) findViewById(R.id.text);
		
		// viewUtil is also read by setFavoriteImage for the day/night check, so initView must run
		// before any favorite icon update.
		viewUtil = ViewUtil.getInstence(context);
		viewUtil.setBackgroundDrawable(context, image, R.drawable.bottom_menu_comment);
		viewUtil.setTextColor(context, text, R.color.news_detail_content);
		viewUtil.setBackgroundDrawable(context, two, R.drawable.bottom_menu_share);
		viewUtil.setBackgroundDrawable(context, three, R.drawable.bottom_menu_font);
		viewUtil.setImageDrawable(context, line, R.drawable.news_detail_line);
	}
	
	public View getBefore_show_lyt() {
		return before_show_lyt;
	}
	
	
	public ImageView getLine() {
		return line;
	}

	public void initFavorite(){
		dbFavorite = new DbFavorite(context);
	}
	
	private void initShare(){
		shareManager = ShareManager.getInstance(context);
	}

	public ShareManager getShareManager() {
		return shareManager;
	}

	private void setListenner() {
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		send.setOnClickListener(this);
		// Acts only when the Back event's repeat count is exactly 1; an event with count 0 returns
		// false and falls through to other handlers.
		one.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 1) {
					hideCursor();
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * 隐藏光标
	 * @return 隐藏前，键盘是否弹出
	 */
	public boolean doHide(){
		boolean flag = false;
		// Nothing happens unless inputSoft reports the keyboard shown; in that case the text is
		// cleared and the button strip comes back, and the return value tells the caller whether
		// anything was hidden.
		if(inputSoft.isShow()){
			inputSoft.hide();
			getFocus();
			hideCursor();
			flag = true;
			one.setText("");
		}
		return flag;
	}
	
	public boolean doHideNoBeforeShow(){
		Log.d(tag, "one.doHideNoBeforeShow");
		boolean flag = false;
		// Same as doHide, except that the send button stays and the button strip stays hidden,
		// because hideCursorNoBeforeShow never calls showBefore_show_lyt.
		if(inputSoft.isShow()){
			inputSoft.hide();
			getFocus();
			hideCursorNoBeforeShow();
			flag = true;
		}
		return flag;
	}
	
	private void hideCursor() {
		// Brings back the hint overlay, drops focus from the field and marks inputSoft hidden
		// before restoring the button strip.
		one_hint.setVisibility(View.VISIBLE);
		one.setFocusable(false);
		one.clearFocus();
		inputSoft.setShow(false);
		showBefore_show_lyt();
	}
	/**
	 * 不显示之前的布局
	 */
	private void hideCursorNoBeforeShow(){
		one.setText("");
		one_hint.setVisibility(View.VISIBLE);
		one.setFocusable(false);
		one.clearFocus();
		inputSoft.setShow(false);
	}
	
	public void setFavorite(Favorite favorite){
		this.favorite = favorite;
	}
	
	// Unlike setFavorite, this also redraws the favorite icon from the database.
	public void makeFavorite(Favorite favorite){
		setFavorite(favorite);
		setFavoriteImage();
	}
	
	@Override
	public void onClick(View v) {
		// Unboxes the tag, so a view registered here without an Integer tag would throw instead of
		// reaching default.
		switch ((Integer)v.getTag()) {
			case 1:
				on_one_click(v);
				break;
			case 2:
				on_two_click(v);
				break;
			case 3:
				on_three_click(v);
				break;
			case 4:
				on_four_click(v);
				break;
			case 5:
				on_send_click(v);
				break;
			default:
				break;
			}
	}
	
	public void hide(boolean isHide){
		
	}
	private void getFocus() {
		// The field must be made focusable again before requesting focus, since init and the hide
		// helpers turn focusability off.
		one.setFocusable(true);
		one.requestFocus();
		one.requestFocusFromTouch();
	}
	
	
	private void on_one_click(View v){
		// Gives focus, hides the hint and opens the keyboard, then swaps the strip for the send
		// button.
		getFocus();
		one_hint.setVisibility(View.INVISIBLE);
		inputSoft.show();
		hideBefore_show_lyt();
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	/**
	 * 隐藏布局，显示评论输入框
	 */
	private void hideBefore_show_lyt(){
		if(isBefore_show_lytShow){
		Log.d(tag, "hideBefore_show_lyt()");
		before_show_lyt.setVisibility(View.GONE);
		send.setVisibility(View.VISIBLE);
		isBefore_show_lytShow = false;
		}
	}
	private void showBefore_show_lyt(){
		if(!isBefore_show_lytShow){
		Log.d(tag, "showBefore_show_lyt()");
		before_show_lyt.setVisibility(View.VISIBLE);
		send.setVisibility(View.GONE);
		isBefore_show_lytShow = true;
		}
	}
	
	private void on_two_click(View v){
		this.makeShare();
	}
	
	private void makeFavorite(View v){
		// The database is toggled first because setFavoriteImage re-reads membership through
		// isFavorite.
		changeFavorite();
		setFavoriteImage();
	}
	
	public void switchToActivity(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(context, cla);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.eternal);

	}
	
	
	private void on_send_click(View v){
		// With no account number the user is sent to login and nothing is posted.
		flag = true;
		String account_num = UserUtil.getAccountNum(context);
		if(account_num == null){
			this.switchToActivity(LoginActivity.class);
		}else{
			final String content = one.getText().toString().trim();
			// Blank or whitespace-only text only shows a toast, and the field keeps its content.
			if (StringUtil.isBlank(content)) {
				Toast.makeText(context, R.string.input_key_cannot_empty,
						3000).show();
			} else {
				final String newsID;
				// Any host other than NewsDetailActivity is cast to CommentActivity, so a
				// different host type throws a ClassCastException here.
				if(context instanceof NewsDetailActivity){
					newsID = ((NewsDetailActivity)context).newsID;
				}
				else{
					newsID = ((CommentActivity)context).newsID;
				}
				// The field is cleared as soon as the request is made, before the server answers.
				one.setText("");
				Interface itf = Interface.getInstance();
				itf.doPostComment(context, newsID,content, new Interface.DataCallBack() {
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> dataLists) {
						// Only returnCode CODE_OK is read. The first row of the first list must hold
						// "status", compared as the string "1". On any other status, the server's
						// "error" text is toasted.
						if (returnCode == Interface.CODE_OK) {
							List<Map<String, Object>> listData = dataLists.get(0);
							Map<String, Object> map = listData.get(0);
							if(map.get("status").equals("1")){
								Toast.makeText(context, R.string.publish_comment_sucess,
										3000).show();
								if(context instanceof CommentActivity){
									((CommentActivity)context).listViewFresh();
									((CommentActivity)context).getListView().setSelection(0);
								}
								if(context instanceof NewsDetailActivity){
									// Increments the activity's own count and relabels its header
									// button; for example, a count of 5 becomes 6 and the button
									// reads "6跟帖".
									int comment_num = ++((NewsDetailActivity)context).comment_num;
									((NewsDetailActivity)context).setBtnText(R.id.header_right2_btn, comment_num+"跟帖");
								}
							}
							else{
								String error = (String)map.get("error");
								Toast.makeText(context, error,
										3000).show();
							}
						}
						// Reached for every returnCode, so the keyboard closes even after a failed
						// post.
						doHideNoBeforeShow();
					}
				});
				
			}
			
		}
	}
	public void makeReflashList(){
		if(context instanceof CommentActivity){
			((CommentActivity)context).listViewFresh();
		}
	}
	public void initFavoriteImage(){
		setFavoriteImage();
	}
	
	public void setFavoriteImage() {
		// With no favorite set, the icon is left as it is.
		if(favorite != null){
			Log.d(tag, "isFavorite():"+isFavorite());
			if(isFavorite()){
				setFavoriteImage(true);
			}
			else{
				setFavoriteImage(false);
			}
		}
	}
	
	private void setFavoriteImage(boolean isFavorite){
		int res_id, night_res_id;
		// Each state has a day and a night drawable, and viewUtil's mode decides which one is
		// applied.
		if (isFavorite) {
			res_id = R.drawable.bottom_menu_favorite_f;
			night_res_id  = R.drawable.night_bottom_menu_favorite_f;
		}
		else{
			res_id = R.drawable.bottom_menu_favorite_;
			night_res_id  = R.drawable.night_bottom_menu_favorite_;
		}
		Log.d(tag, "isFavorite:"+isFavorite);
		if (viewUtil.is_day_mode()) {
			four.setBackgroundResource(res_id);
		} else {
			four.setBackgroundResource(night_res_id);
		}
	}
	
	private void changeFavorite(){
		if(favorite != null){
			// Membership decides the direction: a saved item is deleted by its NEWS_ID, and
			// otherwise the favorite is inserted.
			if(this.isFavorite()){
				dbFavorite.deleteByKey("NEWS_ID", favorite.getNewsID());
				Toast.makeText(context, R.string.delete_favorite_successed, TOAST_SHOW_TIME).show();
				
			}
			else{
				dbFavorite.insert(favorite);	
				Toast.makeText(context, R.string.add_favorite_successed, TOAST_SHOW_TIME).show();
			}
		}
	}
	
	private boolean isFavorite(){
		boolean favoriteFlag = false;
		if(favorite != null){
			// Queries the database on every call; returns false when no favorite is set.
			favoriteFlag = dbFavorite.contain("NEWS_ID", favorite.getNewsID());
		}
		
		return favoriteFlag;
	}
	
	private void on_three_click(View v){
		this.makeFont();
	}
	
	private void makeShare(){
		// Sharing reads title and url from the host, so this assumes a NewsDetailActivity.
		String title = ((NewsDetailActivity)context).title;
		String url = ((NewsDetailActivity) context).url;
		if (TextUtils.isEmpty(url)) {
			url = "http://";
		}
		Log.e("test", "url="+url);
		shareManager.initParameters(ShareConstants.TYPE_PIC_TEXT,
				"示例频道", title, 
				"", url,
				R.drawable.logo1);
		// Parameters are set first, then init, setContext and open run in this order.
		shareManager.init();
		shareManager.setContext(context);
		shareManager.open();
	}
	
	private void on_four_click(View v){
		this.makeFavorite(v);
	}
	
	
	
	public void makeFont() {
		Log.d(tag, "makeFont:");
		// createDialog has already shown the dialog when this line returns; the radios are then
		// set from the stored size.
		PopupDialog font = createDialog();
		View view = font.getCustomView();
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.popup_font_group);
		final RadioButton small = (RadioButton) view.findViewById(R.id.popup_font_small);
		final RadioButton middle = (RadioButton) view.findViewById(R.id.popup_font_middle);
		RadioButton big = (RadioButton) view.findViewById(R.id.popup_font_big);
		// Stored sizes 1, 2 and 3 map to small, middle and big; any other value leaves no button
		// checked.
		int size = SettingUtil.getTextSize(context);
		switch (size) {
		case 1:
			small.setChecked(true);
			break;
		case 2:
			middle.setChecked(true);
			break;
		case 3:
			big.setChecked(true);
			break;
		default:
			break;
		}
		// The listener is attached only after the initial setChecked, so opening the dialog does
		// not rewrite the stored size.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			int size;
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than small or middle counts as big (3).
				if (small.getId() == checkedId) {
					size = 1;
				} else if (middle.getId() == checkedId) {
					size = 2;
				} else {
					size = 3;
				}
				// Saves the size first, then asks the NewsDetailActivity host to apply it.
				SettingUtil.setTextSize(context, size);
				Intent intent = new Intent();
				intent.setAction("action_change_font");
				((NewsDetailActivity)context).changeFont();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only a Back event with repeat count 1 is handled here. With the keyboard shown, the
		// input is closed and the strip restored. If the field is merely focusable, it is made
		// unfocusable and the event is consumed. Every other case goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 1) {
			
			if(inputSoft.isShow()){
				inputSoft.setShow(false);
				showBefore_show_lyt();
				one.setText("");
				Log.d(tag, "inputSoft.isShow():" + inputSoft.isShow());
				flag = super.onKeyDown(keyCode, event);
			}
			else if(one.isFocusable()){
				inputSoft.setShow(false);
				Log.d(tag, "inputSoft.isShow():" + inputSoft.isShow());
				one.setFocusable(false);
			}
			else{
				flag = super.onKeyDown(keyCode, event);
			}
		}
		else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	
	public PopupDialog createDialog(){    
	        PopupDialog font = new PopupDialog(context,R.style.popup_font, R.layout.popup_font);     
	        Window window = font.getWindow();    
	        WindowManager.LayoutParams lp = window.getAttributes();
	        // Anchors the dialog to the bottom-left corner; lp.x and lp.y then offset it by 20 and
	        // 100 from that corner.
	        window.setGravity(Gravity.BOTTOM | Gravity.LEFT  );
	        lp.x = 20;
	        lp.y = 100;
	        window.setAttributes(lp);
	        
	        // Touching outside dismisses the dialog, and it is already showing when the caller
	        // receives it.
	        font.setCanceledOnTouchOutside(true);
	        font.show();
       return font;    
	}
	
}
