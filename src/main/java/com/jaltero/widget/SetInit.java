/*
 * MyViewPager1 calls setInit() after a reselect, and only when one is set.
 */
package com.jaltero.widget;

/** Told to reload the page a MyViewPager1 shows when that page is selected again. */
public interface SetInit {
	void setInit();
}
