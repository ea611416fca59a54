// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu, the fork this app calls): a small working view written from its callers; no swipe gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's content (the "above" view) over a left menu and a secondary (right) menu. Opening a
 * menu shows its container and moves the content aside by the screen width minus that side's behind
 * offset; closing hides the menus and puts the content back. Moves are immediate (the animate flags
 * are accepted and ignored).
 */
public class SlidingMenu extends FrameLayout {

	/** Modes: which side may open. */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	/**
	 * Mode 5, what MainActivity.setMenu sets for middle channels: neither menu may open, so side swipes
	 * belong to the channel pager. The header buttons set LEFT_RIGHT before opening a menu.
	 */
	public static final int MODE_NONE = 5;

	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** attachToActivity style: only the content slides (the title bar, if any, stays). */
	public static final int SLIDING_CONTENT = 1;

	public interface OnClosedListener {
		void onClosed();
	}

	public interface OnOpenListener {
		void onOpen();
	}

	private static final int SHOWING_CONTENT = 0, SHOWING_LEFT = 1, SHOWING_RIGHT = 2;

	private final FrameLayout leftFrame;
	private final FrameLayout rightFrame;
	private View above;
	private int mode = LEFT;
	private int showing = SHOWING_CONTENT;
	private int leftOffset;
	private int rightOffset;
	/** Kept only; there are no gestures to apply it to. */
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private final List<View> ignoredViews = new ArrayList<View>();
	private OnClosedListener onClosedListener;
	private OnOpenListener secondaryOnOpenListener;

	public SlidingMenu(Context context) {
		super(context);
		leftFrame = new FrameLayout(context);
		rightFrame = new FrameLayout(context);
		addView(leftFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(rightFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		apply();
	}

	public void setMenu(int layout) {
		leftFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layout, leftFrame, true);
	}

	public void setSecondaryMenu(int layout) {
		rightFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layout, rightFrame, true);
	}

	/** Takes the activity's content view as the above view and puts this menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored here, and only the content's first child ever slides. The library
		// does this just for SLIDING_CONTENT; for its SLIDING_WINDOW it moves the whole window
		// decor.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View child = content.getChildAt(0);
		if (child != null) {
			content.removeView(child);
			above = child;
			addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		apply();
	}

	/** LEFT, RIGHT, LEFT_RIGHT or MODE_NONE; a menu already open stays open. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/** Left and right: how much of the content stays in sight while that side's menu is open. */
	public void setBehindOffset(int left, int right) {
		leftOffset = left;
		rightOffset = right;
		apply();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void addIgnoredView(View view) {
		// The list is only kept and, with no gestures, has no effect. In the library, drags that
		// start in these views do not move the menu.
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	public void removeIgnoredView(View view) {
		ignoredViews.remove(view);
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public void setSecondaryOnOpenListner(OnOpenListener listener) {
		secondaryOnOpenListener = listener;
	}

	/** True while either menu is open. */
	public boolean isMenuShowing() {
		return showing != SHOWING_CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return showing == SHOWING_RIGHT;
	}

	public void toggle() {
		toggle(true);
	}

	/** Closes an open menu; else opens the left menu (or the right one in RIGHT mode) if the mode allows. */
	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else if (mode == LEFT || mode == LEFT_RIGHT) {
			show(SHOWING_LEFT);
		} else if (mode == RIGHT) {
			showSecondaryMenu(animate);
		} else {
			Log.d("SlidingMenu", "mode " + mode + ": no menu may open");
		}
	}

	public void showContent(boolean animate) {
		if (showing != SHOWING_CONTENT) {
			show(SHOWING_CONTENT);
			if (onClosedListener != null) {
				onClosedListener.onClosed();
			}
		}
	}

	public void showSecondaryMenu(boolean animate) {
		if ((mode == RIGHT || mode == LEFT_RIGHT) && showing != SHOWING_RIGHT) {
			show(SHOWING_RIGHT);
			if (secondaryOnOpenListener != null) {
				secondaryOnOpenListener.onOpen();
			}
		}
	}

	private void show(int what) {
		showing = what;
		apply();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		apply();
	}

	/** Menus get the width they show in (padding covers the rest); the content moves aside. */
	private void apply() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		leftFrame.setPadding(0, 0, leftOffset, 0);
		rightFrame.setPadding(rightOffset, 0, 0, 0);
		leftFrame.setVisibility(showing == SHOWING_LEFT ? VISIBLE : GONE);
		rightFrame.setVisibility(showing == SHOWING_RIGHT ? VISIBLE : GONE);
		if (above != null) {
			above.setTranslationX(showing == SHOWING_LEFT ? width - leftOffset
					: showing == SHOWING_RIGHT ? -(width - rightOffset) : 0);
		}
	}
}
