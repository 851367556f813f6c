/*
 * Holds one process-wide scheduled pool with a single thread, so tasks passed to execute run one
 * at a time in the order they were submitted; null tasks are ignored.
 */
package com.lanberio.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolManager {
	private ScheduledExecutorService scheduledThreadPool;
	private static ThreadPoolManager mInstance = new ThreadPoolManager();

	private ThreadPoolManager() {
		scheduledThreadPool = Executors.newScheduledThreadPool(1);
	}

	public static final synchronized ThreadPoolManager getInstance() {
		if (mInstance == null) {
			mInstance = new ThreadPoolManager();
		}
		return mInstance;
	}

	public void execute(Runnable r) {
		if (r == null) {
			return;
		}
		scheduledThreadPool.execute(r);
	}
}
