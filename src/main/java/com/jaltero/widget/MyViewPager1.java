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
		if (getChildCount() == 0 && item == getCurrentItem()) {
			// Not laid out yet, so its first layout shows this page. Filling it now would run the
			// page fragments' transaction inside the one adding this pager ("Recursive entry").
			return;
		}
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
