/*
 * Implemented by a screen so that a channel bar can report taps.
 */
package com.jaltero.widget;

/** Told which channel the bar's user tapped. */
public interface SetIndex {
	void setIndex(int index);
}
