/*
 * Inflates the header layout into itself, keeps its parts and paints them through the shared
 * ViewUtil. setHeader copies a Header's title, button visibility, art and click listener onto the
 * views. applyTheme repaints the background and line and, once a header is set, replays setHeader
 * so the button art follows the mode. Attaching registers the view with ViewUtil so a mode change
 * reaches it.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;

/**
 * 标题栏: left button (tag 1), title, right button (tag 2), a second right button
 * (header_right2_btn, gone until a screen shows it) and a bottom line. Follows the day/night mode
 * while it is attached to a window.
 */
public class HeaderView extends FrameLayout implements ApplyTheme {
	Button leftBtn, rightBtn, right2Btn;
	TextView title;
	ImageView line;
	Header header;
	ViewUtil viewUtil;

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.header_view_layout, this, true);
		leftBtn = (Button) findViewById(R.id.header_left_btn);
		rightBtn = (Button) findViewById(R.id.header_right_btn);
		right2Btn = (Button) findViewById(R.id.header_right2_btn);
		title = (TextView) findViewById(R.id.header_center_title);
		line = (ImageView) findViewById(R.id.line);
		leftBtn.setTag(1);
		rightBtn.setTag(2);
		viewUtil = ViewUtil.getInstence(context);
		// Runs before any header exists, so only the background and the line are painted here.
		applyTheme();
	}

	public void setHeader(Header header) {
		// A null header is ignored and the previous one stays in place.
		if (header == null) {
			return;
		}
		this.header = header;
		// A string resource wins over plain text, and a null text clears the title.
		if (header.getTitleRes() != 0) {
			title.setText(header.getTitleRes());
		} else {
			title.setText(header.getTitle() == null ? "" : header.getTitle());
		}
		setButton(leftBtn, header.isLeftVisible(), header.getLeftDrawable(), true);
		setButton(rightBtn, header.isRightVisible(), header.getRightDrawable(), false);
	}

	private void setButton(Button btn, boolean visible, int drawable, boolean left) {
		btn.setVisibility(visible ? VISIBLE : INVISIBLE);
		// Both buttons share the header's listener; the tags set in the constructor tell them
		// apart.
		btn.setOnClickListener(header.getOnClickListener());
		// With drawable 0 the button keeps its previous background and text.
		if (drawable != 0) {
			viewUtil.setBackgroundDrawable(getContext(), btn, drawable);
			btn.setText(word(drawable, left));
		}
	}

	/** A short word, so a button whose only look is placeholder art still reads. */
	private int word(int drawable, boolean left) {
		if (drawable == R.drawable.menu_btn) {
			return R.string.btn_menu;
		} else if (drawable == R.drawable.setting_btn) {
			return R.string.btn_setting;
		}
		// For example setting_back on the left gives btn_back, and any other unlisted art on the
		// right gives btn_more.
		return left ? R.string.btn_back : R.string.btn_more;
	}

	public ImageView getLine() {
		return line;
	}

	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(getContext(), this, R.color.header_bg);
		viewUtil.setImageDrawable(getContext(), line, R.drawable.news_detail_line);
		if (header != null) {
			setHeader(header);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		viewUtil.addApplyTheme(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering stops ViewUtil from repainting, and holding in its list, a view that is no
		// longer on screen.
		viewUtil.removeApplyTheme(this);
		super.onDetachedFromWindow();
	}
}
