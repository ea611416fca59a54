/*
 * Carries the settings for a screen header as fixed values.
 */
package com.jaltero.ui.pojo;

import android.view.View;

/**
 * What a HeaderView shows: title (a string id or a text; 0 / null = none), which buttons are
 * visible, their drawables (0 = none) and the click listener of both buttons.
 */
public class Header {
	private int titleRes;
	private String title;
	private boolean leftVisible;
	private boolean rightVisible;
	private int leftDrawable;
	private int rightDrawable;
	/**
	 * Both buttons share this one listener, so it must tell them apart by the clicked view's id.
	 */
	private View.OnClickListener onClickListener;

	/**
	 * Delegating with a null title and then setting titleRes means this form has an id and no
	 * text. The String form leaves titleRes at 0, so normally only one of the two is set.
	 */
	public Header(int titleRes, boolean leftVisible, boolean rightVisible, int leftDrawable,
			int rightDrawable, View.OnClickListener onClickListener) {
		this(null, leftVisible, rightVisible, leftDrawable, rightDrawable, onClickListener);
		this.titleRes = titleRes;
	}

	public Header(String title, boolean leftVisible, boolean rightVisible, int leftDrawable,
			int rightDrawable, View.OnClickListener onClickListener) {
		this.title = title;
		this.leftVisible = leftVisible;
		this.rightVisible = rightVisible;
		this.leftDrawable = leftDrawable;
		this.rightDrawable = rightDrawable;
		this.onClickListener = onClickListener;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public String getTitle() {
		return title;
	}

	public boolean isLeftVisible() {
		return leftVisible;
	}

	public boolean isRightVisible() {
		return rightVisible;
	}

	public int getLeftDrawable() {
		return leftDrawable;
	}

	public int getRightDrawable() {
		return rightDrawable;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
}
