/*
 * Snapshots a caller's buffered message list, adds room id, user id, package name, device info and
 * a local timestamp, turns it into JSON and uploads it to the log endpoint, all on a pooled
 * background thread. That thread empties the caller's list once the JSON is built.
 */
package com.lanberio.util;

import com.lanberio.bean.LogMessage;
import com.lanberio.bean.MessageBean;
import com.lanberio.common.DBYHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志信息相关
 */
public class LogMessageUtil {

    /**
     * Returns at once, and the copy, upload and clearing happen later on the pool thread.
     */
    public static void getRoomInfo(final String roomId, final String uid, final List<MessageBean> melist) {


        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<MessageBean> list = new ArrayList<>();
                list.clear();
                // The copy keeps the messages in the payload after melist is cleared below.
                list.addAll(melist);
                LogMessage message = new LogMessage();
                message.setRoomId(roomId);
                message.setUid(uid);
                message.setPackagename(DBYHelper.packagename);
                message.setPhoneInfo(CommonUtils.getDevInfo());
                message.setIp("");
                // Uses a two-digit year and a 24-hour clock in the device's default time zone.
                message.setTimestamp(new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date()));
                message.setMessage(list);
                // Serialized before both lists are cleared, so json still holds every copied entry.
                String json = JsonUtils.GsonString(message);
                try {
                    list.clear();
                    if(null != melist) {
                        melist.clear();
                    }
                    DBYCrashHandler.uploadFile(Constants.LOG_UPLOAD_URL, "result",json);
                } catch (IOException e) {
                    // Upload failures are only printed; the messages are already cleared and are
                    // not retried.
                    e.printStackTrace();
                }
            }
        });
    }
}
