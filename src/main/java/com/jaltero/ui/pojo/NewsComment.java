/*
 * Carries one comment between screens as a Parcelable.
 */
package com.jaltero.ui.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment of a news item, as CommentActivity hands it back to NewsDetailActivity.
 */
public class NewsComment implements Parcelable {
	private String user_id;
	private String content;
	private String create_time;
	private String praise;

	public NewsComment() {
	}

	/**
	 * The fields are read in the same order writeToParcel writes them (user_id, content,
	 * create_time, praise). Changing one order without the other mixes the fields up. Null strings
	 * pass through unchanged.
	 */
	private NewsComment(Parcel in) {
		user_id = in.readString();
		content = in.readString();
		create_time = in.readString();
		praise = in.readString();
	}

	public String get_user_id() {
		return user_id;
	}

	public void set_user_id(String user_id) {
		this.user_id = user_id;
	}

	public String get_content() {
		return content;
	}

	public void set_content(String content) {
		this.content = content;
	}

	public String get_create_time() {
		return create_time;
	}

	public void set_create_time(String create_time) {
		this.create_time = create_time;
	}

	public String get_praise() {
		return praise;
	}

	public void set_praise(String praise) {
		this.praise = praise;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the comment carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(user_id);
		dest.writeString(content);
		dest.writeString(create_time);
		dest.writeString(praise);
	}

	/**
	 * Android rebuilds parcelled comments through this static CREATOR, so its name and type are
	 * fixed.
	 */
	public static final Parcelable.Creator<NewsComment> CREATOR = new Parcelable.Creator<NewsComment>() {
		public NewsComment createFromParcel(Parcel in) {
			return new NewsComment(in);
		}

		public NewsComment[] newArray(int size) {
			return new NewsComment[size];
		}
	};
}
