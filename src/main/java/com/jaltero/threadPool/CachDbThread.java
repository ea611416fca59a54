/*
 * Queues cache writes on one daemon thread, and a daemon thread never keeps the process alive.
 */
package com.jaltero.threadPool;

import android.content.Context;
import android.util.Log;

import com.jaltero.bean.Task;
import com.jaltero.db.DbNewsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Writes page-1 lists into DbNewsList on one background thread, in the order given. Tasks for a
 * later page are not stored. The database is the one of the last DbNewsList made (the lists make
 * one in readFromDb before they cache anything). awaitIdle(ms) waits until every task added
 * before it has been written (tests use it).
 */
public class CachDbThread {
	private static CachDbThread instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "CachDbThread");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized CachDbThread getInstance() {
		if (instance == null) {
			instance = new CachDbThread();
		}
		return instance;
	}

	public void addTask(Task task) {
		// The context is captured when the task is added, not when it runs.
		final Context context = DbNewsList.getLastContext();
		// Page 0 and page 1 are both stored. A missing category or context drops the task
		// silently.
		if (task == null || task.getPage() > 1 || task.getCategoryId() == null || context == null) {
			return;
		}
		final String categoryId = task.getCategoryId();
		// The rows are copied now, so changes made later to the task's list do not reach the
		// write, and null rows are dropped.
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (task.getList() != null) {
			for (Map<String, Object> row : task.getList()) {
				if (row != null) {
					rows.add(new HashMap<String, Object>(row));
				}
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// A failed write is logged, and the next queued write still runs.
				try {
					new DbNewsList(context).save(categoryId, rows);
				} catch (RuntimeException e) {
					Log.e("CachDbThread", "cache write failed", e);
				}
			}
		});
	}

	/** Waits up to timeoutMs for the tasks added so far; true when they are all written. */
	public boolean awaitIdle(long timeoutMs) {
		try {
			// An empty task is queued after everything else. On a single FIFO thread its
			// completion proves that all earlier writes are done. A timeout or interrupt returns
			// false.
			executor.submit(new Runnable() {
				@Override
				public void run() {
				}
			}).get(timeoutMs, TimeUnit.MILLISECONDS);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
