/*
 * A footer that inflates load_more_ into itself and switches between two states: loading() shows
 * the spinner with the loading text, and error() hides the spinner and shows the failure text. It
 * has only a code constructor, so it is created in code rather than from XML.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltero.todaynet.R;

/**
 * List footer from layout load_more_: a spinner with "loading" text, or after error() the
 * failure text (a tap on the footer row retries).
 */
public class LoadMore extends RelativeLayout {
	private ProgressBar progress;
	private TextView text;

	public LoadMore(Context context) {
		super(context);
		inflate(context, R.layout.load_more_, this);
		progress = (ProgressBar) findViewById(R.id.load_more_progress);
		text = (TextView) findViewById(R.id.load_more_text);
	}

	/** Back to the spinner while a page is being loaded. */
	public void loading() {
		progress.setVisibility(View.VISIBLE);
		text.setText(R.string.loading);
	}

	public void error() {
		progress.setVisibility(View.GONE);
		text.setText(R.string.load_more_error);
	}
}
