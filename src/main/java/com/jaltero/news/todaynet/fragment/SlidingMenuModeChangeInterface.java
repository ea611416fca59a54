/*
 * Lets a channel pager report the channel count and the shown index to its host.
 */
package com.jaltero.news.todaynet.fragment;

/**
 * Implemented by MainActivity: the channel pagers report the channel count and the shown index so
 * the sliding menu can decide when a swipe opens it.
 */
public interface SlidingMenuModeChangeInterface {
	void setMenu(int channelSize, int index);
}
