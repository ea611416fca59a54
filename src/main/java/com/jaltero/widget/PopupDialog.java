/*
 * Inflates the layout with no parent, so the root's layout_ attributes are dropped. It makes that
 * view the dialog's content and exposes it through getCustomView for finding children.
 */
package com.jaltero.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A Dialog with the given style whose content is the given layout.
 */
public class PopupDialog extends Dialog {
	private View customView;

	public PopupDialog(Context context, int style, int layout) {
		super(context, style);
		customView = LayoutInflater.from(context).inflate(layout, null);
		setContentView(customView);
	}

	public View getCustomView() {
		return customView;
	}
}
