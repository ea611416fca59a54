/*
 * Caches news details in their own SQLite file keyed by news id, with one TEXT column per name in
 * FIELDS. save copies those fields from a server answer map as strings and uses replace, so a
 * second save for the same id overwrites the first. getNewsDetailById rebuilds a map from every
 * column, so its values are always strings or null. The table schema is built from FIELDS, so that
 * array decides both the columns and what is saved.
 */
package com.jaltero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of news details (SQLite), one row per news id holding the fields of the detail answer.
 */
public class DbNewsDetai {
	static final String TABLE = "NEWS_DETAIL";
	/** The detail answer's fields that are kept; the news id is the key. */
	public static final String[] FIELDS = { "title", "source", "create_time", "content", "comment_num", "url",
			"video_url", "live_flag" };

	private final Helper helper;

	public DbNewsDetai(Context context) {
		helper = new Helper(context.getApplicationContext());
	}

	/** Saves (or replaces) the detail of news id from a detail answer row. */
	public void save(String id, Map<String, Object> detail) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		for (String field : FIELDS) {
			Object value = detail.get(field);
			// Values of any type are stored by toString, so numbers and flags come back as
			// strings; absent keys are stored as NULL.
			values.put(field, value == null ? null : value.toString());
		}
		// replace relies on id being the PRIMARY KEY: an existing row with the same id is removed
		// and the new one inserted.
		helper.getWritableDatabase().replace(TABLE, null, values);
	}

	/** The saved detail of news id (keys as in the server answer, plus "id"), or null when none. */
	public Map<String, Object> getNewsDetailById(String id) {
		Cursor c = helper.getReadableDatabase().query(TABLE, null, "id=?", new String[] { String.valueOf(id) },
				null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Every column, id included, is copied under its column name.
				map.put(c.getColumnName(i), c.getString(i));
			}
			return map;
		} finally {
			c.close();
		}
	}

	public void clear() {
		helper.getWritableDatabase().delete(TABLE, null, null);
	}

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "news_detail.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// id is the primary key, which allows at most one row per news.
			StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY");
			for (String field : FIELDS) {
				sql.append(", ").append(field).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
