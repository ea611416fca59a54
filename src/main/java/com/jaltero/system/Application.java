/*
 * Holds the open activities and a static flag that a new process always resets.
 */
package com.jaltero.system;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: keeps the open activities and whether the home news page is on the
 * fragment back stack.
 */
public class Application extends android.app.Application {
	public static boolean isHomeNewsAddToStack = false;
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// a new process starts with no home news page on the stack
		isHomeNewsAddToStack = false;
	}

	/**
	 * Walking backwards lets finishing activities be removed without skipping entries. The
	 * contains() check keeps each activity listed once.
	 */
	public void addActivity(Activity activity) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}
}
