/*
 * Appends timestamped lines to dby.log in the external storage root through one lazily built
 * shared instance. The constructor creates the file only when LogCollectorUtility reports an SD
 * card. record writes only while the path exists as a regular file, so without storage each record
 * call does nothing.
 */
package com.lanberio.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AnalysisUtils {

    private File userLogFile;

    private AnalysisUtils() {
        userLogFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dby.log");
        if (LogCollectorUtility.isSDcardExsit()) {
            if (!userLogFile.exists() || userLogFile.isDirectory()) {
                try {
                    userLogFile.createNewFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static class SingletonHolder {
        /**
         * Built when getInstance first touches this holder class, so the file check in the
         * constructor runs once.
         */
        private static final AnalysisUtils INSTANCE = new AnalysisUtils();
        private SingletonHolder() {
        }
    }

    public static final AnalysisUtils getInstance() {
        return AnalysisUtils.SingletonHolder.INSTANCE;
    }

    public synchronized void record(String content){
        if (userLogFile.exists()) {
            if (userLogFile.isFile()) {
                // Each line handed to FileUtil.writeString has the form yyyy-MM-dd
                // HH:mm:ss--->content.
                String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                StringBuilder stringBuilder  = new StringBuilder();
                stringBuilder.append(timeStr);
                stringBuilder.append("--->");
                stringBuilder.append(content);
                FileUtil.writeString(userLogFile,stringBuilder.toString());
            }
        }
    }
}
