// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** A picture from a resource id, a bitmap or a link. */
public class UMImage extends UMediaObject {

	private int resId;
	private Bitmap bitmap;
	private String imageUrl;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getResId() {
		return resId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
