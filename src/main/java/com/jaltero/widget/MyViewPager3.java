/*
 * Like MyViewPager2, a ViewPager subclass with only the XML inflation constructor.
 */
package com.jaltero.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** Banner pager. */
public class MyViewPager3 extends ViewPager {

	public MyViewPager3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
