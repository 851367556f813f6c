/*
 * Reports whether the calling thread is the main thread by comparing the two Looper instances.
 */
package com.lanberio.util.thread_check;

import android.os.Looper;

public class UIThreadCheck {

    /**
     * 判断是不是在主线程中。
     *
     * @return true or false
     */
    public static boolean isMainThread() {

        return Looper.getMainLooper() == Looper.myLooper();

    }



}
