package com.lanberio.util;

import android.content.Context;

import java.io.File;

/**
 * 崩溃日志的本地存储：每条记录追加到应用私有目录的文件中，下次启动时上传后删除。
 */
public class LogFileStorage {
    private static final String LOG_FILE = "dby_crash.log";
    private final File uploadLogFile;

    private LogFileStorage(Context context) {
        uploadLogFile = new File(context.getFilesDir(), LOG_FILE);
    }

    /** The store of the context's app. */
    public static LogFileStorage getInstance(Context context) {
        return new LogFileStorage(context);
    }

    public void saveLogFile2Internal(String log) {
        FileUtil.writeString(uploadLogFile, log);
    }

    /** The stored records, or null when there are none. */
    public File getUploadLogFile() {
        return uploadLogFile.length() > 0 ? uploadLogFile : null;
    }

    /** The copy that earlier versions kept on the SD card. */
    public void deleteSdcardLog() {
        FileUtil.deleteFile(Constants.LOGPATH + LOG_FILE);
    }

    public void deleteUploadLogFile() {
        uploadLogFile.delete();
    }
}
