/*
 * Adds nothing to ViewPager except the constructor used when inflating from XML.
 */
package com.jaltero.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** Banner pager. */
public class MyViewPager2 extends ViewPager {

	public MyViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
