/*
 * Keeps the context it was built with and records a resource id through setDefaultImage.
 */
package com.jaltero.image;

import android.content.Context;

/** Holds the picture shown where an image is missing (the comment list only sets it). */
public class ImageShow {
	private final Context context;
	private int defaultImage;

	public ImageShow(Context context) {
		this.context = context;
	}

	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}
}
