package com.lanberio.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One shared worker thread, so tasks run one at a time in submission order.
 */
public class ThreadSingle {
	private ScheduledExecutorService scheduledThreadPool;
	private static ThreadSingle mInstance = new ThreadSingle();

	private ThreadSingle() {
		scheduledThreadPool = Executors.newScheduledThreadPool(1);
	}

	public static final synchronized ThreadSingle getInstance() {
		if (mInstance == null) {
			mInstance = new ThreadSingle();
		}
		return mInstance;
	}

	public void execute(Runnable r) {
		// A null task is ignored instead of throwing.
		if (r == null) {
			return;
		}
		scheduledThreadPool.execute(r);
	}
}
