/*
 * Runs a single one-second, constant-speed full turn of the view given to the constructor;
 * startAnim can be called again to repeat the turn.
 */
package com.jaltero.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Turns a view once round its own centre.
 */
public class Rotate {
	public static final long DURATION = 1000;
	View view;

	public Rotate(View view) {
		this.view = view;
	}

	/** Starts one full turn (0 to 360 degrees); a null view is ignored. */
	public void startAnim() {
		if (view == null) {
			return;
		}
		// A pivot of 0.5, 0.5 relative to the view's own size is its centre, e.g. (50, 20) for a
		// 100x40 view.
		RotateAnimation anim = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// DURATION is in milliseconds, so the turn takes one second.
		anim.setDuration(DURATION);
		anim.setInterpolator(new LinearInterpolator());
		view.startAnimation(anim);
	}
}
