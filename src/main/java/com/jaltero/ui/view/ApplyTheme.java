/*
 * Lets a screen redraw itself when the theme changes.
 */
package com.jaltero.ui.view;

/**
 * A screen that (re)applies its day/night colours and drawables; registered with ViewUtil.
 */
public interface ApplyTheme {
	void applyTheme();
}
