/*
 * Immutable value holding a saved news item's id, title and category name; DbFavorite builds it
 * from a row and reads it back through the getters.
 */
package com.jaltero.db;

/**
 * A saved news item (DbFavorite row).
 */
public class Favorite {
	private String newsID;
	private String title;
	private String categoryName;

	public Favorite(String newsID, String title, String categoryName) {
		this.newsID = newsID;
		this.title = title;
		this.categoryName = categoryName;
	}

	public String getNewsID() {
		return newsID;
	}

	public String getTitle() {
		return title;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
