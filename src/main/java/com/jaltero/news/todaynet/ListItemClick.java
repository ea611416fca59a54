/*
 * Callback for a click on a row, or on a part of a row, in a list.
 */
package com.jaltero.news.todaynet;

import android.view.View;

/**
 * Click on a row (or a part of a row) of a list; floor is the sub-item (-1 for the whole row).
 */
public interface ListItemClick {
	void onClick(View item, int floor, int position);
}
