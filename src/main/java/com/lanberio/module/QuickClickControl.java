/*
 * Static click throttles: each check returns true (forbidden) until more than its interval has
 * passed since the last allowed call, and only allowed calls move the timestamp.
 */
package com.lanberio.module;

public class QuickClickControl {
	public static long MAX_DIFF_TIME_BETWEEN_CLICKS = 2000;
	public static long DEFAULT_MAX_DIFF_TIME_BETWEEN_CLICKS = 2000;
	public static long DEFAULT_RAISEHAND_DIFF_TIME_BETWEEN_CLICKS = 5000;
	private static long lastTime = -1;
	private static long lastTimeRaiseHand = -1;

	public static boolean isForbiddenRaiseHandTrigerSDK() {
		long thisTime = System.currentTimeMillis();
		// The comparison is strictly greater: after a call allowed at 10000 ms, a call at 15000 is
		// blocked and one at 15001 passes. The -1 start lets the first call through.
		if (thisTime - lastTimeRaiseHand > DEFAULT_RAISEHAND_DIFF_TIME_BETWEEN_CLICKS) {
			lastTimeRaiseHand = thisTime;
			return false;
		} else {
			return true;
		}
	}

	public static boolean isForbiddenTrigerSDK() {
		long thisTime = System.currentTimeMillis();
		if (thisTime - lastTime > MAX_DIFF_TIME_BETWEEN_CLICKS) {
			lastTime = thisTime;
			return false;
		} else {
			return true;
		}
	}
}
