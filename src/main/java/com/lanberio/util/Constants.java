/*
 * Holds the SDK's service endpoints, storage paths, handler names and one shared configuration
 * object as public static fields. None of them are final, so any code can reassign them at runtime
 * and every reader sees the change. The paths under external storage, and the Configure instance,
 * are created once when the class loads.
 */
package com.lanberio.util;

import android.os.Environment;

import com.lanberio.configure.Configure;

import java.io.File;

public class Constants {
    /**
     * Room auth-info endpoint; the V4 variant below differs only by its version segment.
     */
    public static String AUTHINFOBASEURL = "https://api.vendor.example/api/room/authinfo";

    /**
     * V4版本api路径
     */
    public static String AUTHINFOBASEURL_V4 = "https://api.vendor.example/api/v4/room/authinfo";

    /**
     * 第一个网页版本课堂地址
     */
    public static String OPENCLASSURL1 = "https://api.vendor.example/dcw/app/container";

    /**
     * 第二个网页版本课堂地址
     */
    public static String OPENCLASSURL2 = "https://api.vendorcloud.example/dcw/app/container";

    /**
     * 第一个开发网页版本课堂地址
     */
    public static String DEVOPENCLASSURL1 = "http://api-dev.vendor.example/dcw/app/container";

    /**
     * 第二个开发网页版本课堂地址
     */
    public static String DEVOPENCLASSURL2 = "http://api-dev.vendor.example/test/dcw/iframe";

    public static String LOG_SPLIT = "2f93ad880ce1f6d8";


    /**
     * LOG PATH
     */
    public static String LOGPATH =  Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "vendorsdk" + File.separator;

    /**
     * Begins and ends with a separator, so it can be joined after a base directory and before a
     * file name such as ONLINE_PLAY_BACK_LAST_NAME without adding separators.
     */
    public static String ONLINE_PLAY_BACK_LOGPATH_PRIVATE = File.separator + "vendorsdk_online_back" + File.separator;

    public static String ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT = File.separator + "vendorsdk_online_back_temp" + File.separator;

    public static String ONLINE_PLAY_BACK_LAST_NAME = "playback.dat";

    public static String DBYTEST = "dbytest";
    /**
     * LOG_UPLOAD_URL
     */

    public static String LOG_UPLOAD_URL = "http://log.vendor.example/client/sdk-android";

    /**
     * Ends with a slash, unlike most of the other endpoints here.
     */
    public static String DATA_CENTER_URL = "https://data-center.vendor.example/";

    /**
     * StaticDir
     */
    public static String RESOUCE_PPT_URL = "http://docs-source.vendor.example/slides_pic";

    /**
     * ResourceAndroidUrl
     */
    public static String RESOURCEANDROIDURL = "http://resource-android.vendor.example/";

    public static String IMAGE_URL_HEADER_1 = "http://static2.vendor.example/slides_pic/";

    public static String CLIENT_CONFIG = "http://api.vendor.example/clientconf/";

    /**
     * cpp状态参数提交
     */
    public static String CPP_STATUS_URL = "http://log.vendor.example/client/status";

    public static String ONLINEPLAYBACKURL = "http://api.vendor.example/api/v3/room/enter?";

    public static String PLAYBACK_URL="http://playback2.vendor.example";





    /**
     * Prefix shared by the handler names below; STUDENT_OPEN_CAMERA and DOWNHAND spell it out in
     * full instead of building on it.
     */
    public static String WEFUC = "call.handler.";
    public static String FUCFILTER = "clientSendToClient";
    public static String STUDENT_OPEN_CAMERA="call.handler.sendToClient";
	public static String DOWNHAND = "call.handler.downHand";

    public static String LOGFILE = "android_jni.log";
    /**
     *全局配置实体类的实例
     */
    public static Configure GlobalConfigure = new Configure();
}
