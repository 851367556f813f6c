/*
 * Delivers messages on the main thread to a DBHandlerCallback that is held only weakly, so a
 * pending message does not keep it alive. Once the callback is collected or destory has run,
 * messages are handled by nobody.
 */
package com.lanberio.player.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanberio.callback.DBHandlerCallback;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler：把消息交给播放器（DBHandlerCallback）处理，只弱引用播放器。
 */
public class BaseHandler extends Handler {
    private final WeakReference<DBHandlerCallback> callback;

    public BaseHandler(DBHandlerCallback callback) {
        // Bound to the main looper, whatever thread creates the handler.
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        DBHandlerCallback cb = callback.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }

    public void sendMessage2Main(int what, int arg1, int arg2, Object obj) {
        sendMessage(obtainMessage(what, arg1, arg2, obj));
    }

    /** Drops the pending messages and the player. */
    public void destory() {
        // A null token removes every pending message and posted callback.
        removeCallbacksAndMessages(null);
        callback.clear();
    }
}
