/*
 * Wraps InputMethodManager to show or hide the soft keyboard for one EditText and keeps a flag of
 * the last request. The flag is set even when the system service is missing, so isShow reports
 * what was asked for, not what the screen shows.
 */
package com.jaltero.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for one EditText and remembers whether it was asked to show.
 */
public class InputSoft {
	private Context context;
	private EditText editText;
	private boolean show = false;

	public InputSoft(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	/**
	 * Looked up on each call rather than kept; it may be null, which show and hide both tolerate.
	 */
	private InputMethodManager imm() {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void show() {
		InputMethodManager imm = imm();
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
		show = true;
	}

	public void hide() {
		InputMethodManager imm = imm();
		if (imm != null) {
			// Hiding goes by the EditText's window token, not by the view itself.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		show = false;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
