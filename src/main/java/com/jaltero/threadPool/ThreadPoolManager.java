/*
 * Runs background tasks on at most three threads. With core size equal to max size and an
 * unbounded queue, extra tasks wait instead of being rejected.
 */
package com.jaltero.threadPool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool background work (image loads) runs in. Network requests do not use it.
 */
public class ThreadPoolManager {
	private static final int THREADS = 3;
	private static ThreadPoolManager instance;
	private final ThreadPoolExecutor pool;

	private ThreadPoolManager() {
		pool = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// Even core threads end after 30 idle seconds, so an unused pool holds no threads.
		pool.allowCoreThreadTimeOut(true);
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}

	/**
	 * Drops the queued tasks that have not started yet. Running tasks finish, and tasks added
	 * later run as usual.
	 */
	public void pauseAllThread() {
		pool.getQueue().clear();
	}
}
