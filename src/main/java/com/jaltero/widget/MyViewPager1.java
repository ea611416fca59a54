/*
 * Overrides both forms of setCurrentItem to notice a request for the page already shown and, once
 * pages exist, to call the SetInit after the normal switch. isReselect is read before super,
 * because super changes the current item.
 */
package com.jaltero.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Channel pager. Selecting again the page it already shows (its pages are laid out) calls
 * setInit.setInit() so that page reloads.
 */
public class MyViewPager1 extends ViewPager {
	private SetInit setInit;

	public MyViewPager1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSetInit(SetInit setInit) {
		this.setInit = setInit;
	}

	@Override
	public void setCurrentItem(int item) {
		boolean reselect = isReselect(item);
		super.setCurrentItem(item);
		if (reselect) {
			setInit.setInit();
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
			setInit.setInit();
		}
	}

	private boolean isReselect(int item) {
		// Needs a listener, an adapter and laid-out children. For example, while page 3 is shown,
		// setCurrentItem(3) reloads it and setCurrentItem(4) only switches.
		return setInit != null && getAdapter() != null && getChildCount() > 0 && item == getCurrentItem();
	}
}
