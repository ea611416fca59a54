package com.jaltero.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Channel pager. Selecting again the page it already shows (its pages are laid out) calls
 * cr.setInit() so that page reloads.
 */
public class MyViewPager1 extends ViewPager {
	private cr cr;

	public MyViewPager1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCr(cr cr) {
		this.cr = cr;
	}

	@Override
	public void setCurrentItem(int item) {
		boolean reselect = isReselect(item);
		super.setCurrentItem(item);
		if (reselect) {
			cr.setInit();
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		boolean reselect = isReselect(item);
		super.setCurrentItem(item, smoothScroll);
		if (reselect) {
			cr.setInit();
		}
	}

	private boolean isReselect(int item) {
		return cr != null && getAdapter() != null && getChildCount() > 0 && item == getCurrentItem();
	}
}
