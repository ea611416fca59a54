/*
 * Keeps the list rows of each category in SQLite so a page can be shown before the network
 * answers. Each row map is flattened to JSON text, with every value turned into a string and null
 * kept as JSON null, and stored with its position; reading restores the maps in position order.
 * save, read and clear each take the static LOCK, open the database, and close it again in
 * finally.
 */
package com.jaltero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The cached page-1 rows of each category: one table row per list row (category_id, position,
 * the row's map as JSON). All access is serialised on one lock and the database is closed after
 * each call, so the UI thread and CachDbThread never hold it at once.
 */
public class DbNewsList extends SQLiteOpenHelper {
	private static final String DB_NAME = "news_list.db";
	private static final String TABLE = "news_list";
	/**
	 * Static, so every instance, including ones built from different contexts, shares one lock
	 * over the same file.
	 */
	private static final Object LOCK = new Object();
	/** The application context of the last DbNewsList made; CachDbThread writes through it. */
	private static Context lastContext;

	public DbNewsList(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, 1);
		lastContext = context.getApplicationContext();
	}

	public static Context getLastContext() {
		return lastContext;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "category_id TEXT NOT NULL, position INTEGER NOT NULL, data TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all cached rows instead of migrating them.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** The rows stored for categoryId in their order, or null when none. */
	public List<Map<String, Object>> getNewsListById(String categoryId) {
		if (categoryId == null) {
			return null;
		}
		synchronized (LOCK) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			try {
				Cursor c = getReadableDatabase().query(TABLE, new String[] { "data" }, "category_id = ?",
						new String[] { categoryId }, null, null, "position ASC");
				try {
					while (c.moveToNext()) {
						// A JSON parse failure on any row makes the whole read return null rather
						// than a partial list.
						list.add(toMap(new JSONObject(c.getString(0))));
					}
				} finally {
					c.close();
				}
			} catch (JSONException e) {
				return null;
			} finally {
				// Closing in finally releases the database after every read, even when parsing
				// failed.
				close();
			}
			// An empty result is reported as null, the same as a null or unknown category, so
			// callers need only one check.
			return list.isEmpty() ? null : list;
		}
	}

	/** Replaces the rows stored for categoryId with list. */
	public void save(String categoryId, List<Map<String, Object>> list) {
		if (categoryId == null) {
			return;
		}
		synchronized (LOCK) {
			SQLiteDatabase db = getWritableDatabase();
			// The delete and the inserts share one transaction: either all the new rows replace
			// the old ones, or, if anything throws, the old rows stay.
			db.beginTransaction();
			try {
				db.delete(TABLE, "category_id = ?", new String[] { categoryId });
				// Positions restart at 0 on each save, e.g. a 3-row list gets 0, 1, 2, which the
				// read's ORDER BY follows.
				int position = 0;
				// A null list leaves the category empty after the delete.
				if (list != null) {
					for (Map<String, Object> row : list) {
						ContentValues values = new ContentValues();
						values.put("category_id", categoryId);
						values.put("position", position++);
						values.put("data", toJson(row).toString());
						db.insert(TABLE, null, values);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				close();
			}
		}
	}

	/** Deletes every stored row. */
	public void clear() {
		synchronized (LOCK) {
			try {
				getWritableDatabase().delete(TABLE, null, null);
			} finally {
				close();
			}
		}
	}

	private static JSONObject toJson(Map<String, Object> row) {
		JSONObject o = new JSONObject();
		if (row != null) {
			for (Map.Entry<String, Object> e : row.entrySet()) {
				try {
					// Values are stored as their toString, so an Integer 5 comes back as the
					// string "5"; a put that fails just drops that key.
					o.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue().toString());
				} catch (JSONException ignored) {
				}
			}
		}
		return o;
	}

	private static Map<String, Object> toMap(JSONObject o) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<?> keys = o.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object v = o.opt(key);
			// JSONObject.NULL is mapped back to Java null, mirroring toJson.
			map.put(key, v == JSONObject.NULL ? null : v);
		}
		return map;
	}
}
