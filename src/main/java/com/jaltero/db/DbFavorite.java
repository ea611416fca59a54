/*
 * Stores favourite news in its own SQLite file, with an autoincrement _id that orders rows by when
 * they were saved. insert deletes any row with the same news id before adding, so saving again
 * moves an item to the top of getAll, which reads by _id descending. contain and deleteByKey take
 * a column name as key and pass it through column(), which rejects anything outside the three
 * known columns before the name is placed in the SQL text.
 */
package com.jaltero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's favourite news (SQLite). key arguments name a column and must be one of COLUMNS.
 */
public class DbFavorite {
	static final String TABLE = "FAVORITE";
	public static final String NEWS_ID = "NEWS_ID", TITLE = "TITLE", CATEGORY_NAME = "CATEGORY_NAME";
	private static final List<String> COLUMNS = Arrays.asList(NEWS_ID, TITLE, CATEGORY_NAME);

	private final Helper helper;

	public DbFavorite(Context context) {
		helper = new Helper(context.getApplicationContext());
	}

	/** Saves the favourite as the newest one (an older row for the same news is replaced). */
	public void insert(Favorite favorite) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting first keeps one row per news id, and the new row gets a higher _id: with rows 1
		// (news A) and 2 (news B), saving A again removes row 1 and adds row 3, which getAll lists
		// first.
		db.delete(TABLE, NEWS_ID + "=?", new String[] { String.valueOf(favorite.getNewsID()) });
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, favorite.getNewsID());
		values.put(TITLE, favorite.getTitle());
		values.put(CATEGORY_NAME, favorite.getCategoryName());
		db.insert(TABLE, null, values);
	}

	public boolean contain(String key, String value) {
		// Only _id is read; a match shows as the cursor having a first row.
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { "_id" }, column(key) + "=?",
				new String[] { String.valueOf(value) }, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public void deleteByKey(String key, String value) {
		helper.getWritableDatabase().delete(TABLE, column(key) + "=?", new String[] { String.valueOf(value) });
	}

	/** All favourites, newest first. */
	public List<Favorite> getAll() {
		List<Favorite> list = new ArrayList<Favorite>();
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { NEWS_ID, TITLE, CATEGORY_NAME },
				null, null, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				// Column indexes 0..2 follow the projection order NEWS_ID, TITLE, CATEGORY_NAME.
				list.add(new Favorite(c.getString(0), c.getString(1), c.getString(2)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Column names cannot be bound as ? parameters, so the key is checked against the fixed list;
	 * the values themselves are still bound.
	 */
	private static String column(String key) {
		if (!COLUMNS.contains(key)) {
			throw new IllegalArgumentException("unknown column " + key);
		}
		return key;
	}

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "favorite.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + NEWS_ID + " TEXT, "
					+ TITLE + " TEXT, " + CATEGORY_NAME + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
