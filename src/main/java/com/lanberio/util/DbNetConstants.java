/*
 * Holds shared values: local log and playback paths, handler names, service endpoints, and a
 * mutable global configuration object.
 */
package com.lanberio.util;

import android.os.Environment;

import com.lanberio.configure.Configure;

import java.io.File;

public class DbNetConstants {

	//外部存储空间
	public static final String LOGPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanberio" + File.separator;

	//在线回放文件路径
	public static final String ONLINE_PLAY_BACK_LOGPATH_PRIVATE = File.separator + "lanberio_online_back" + File.separator;

	//在线回放 缓存临时存放目录
	public static final String ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT = File.separator + "lanberio_online_back_temp"
			+ File.separator;

	/**
	 * File name only; LOGPATH is read once at class load and ends with a separator, so LOGPATH +
	 * LOGFILE is a path inside the lanberio folder of external storage.
	 */
	public static final String LOGFILE = "android_jni.log";
	/**
	 * Prefix shared by two names below: STUDENT_OPEN_CAMERA is this prefix plus "sendToClient",
	 * and DOWNHAND is this prefix plus "downHand".
	 */
	public final static String WEFUC = "call.handler.";
	public final static String FUCFILTER = "clientSendToClient";
	public final static String STUDENT_OPEN_CAMERA = "call.handler.sendToClient";


	public final static String DOWNHAND = "call.handler.downHand";

	//open class url
	public static final String OPENCLASSURL1 = "https://api.classroom.example/dcw/app/container";
	/**
	 * Same path as OPENCLASSURL1, on a second host.
	 */
	public static final String OPENCLASSURL2 = "https://api.classroom-cloud.example/dcw/app/container";


	//test open class url
	public static final String DEVOPENCLASSURL1 = "http://api_dev.classroom.example/dcw/app/container";
	public static final String DEVOPENCLASSURL2 = "http://api_dev.classroom.example/test/dcw/iframe";
	
	//在线回放地址
	public static final String ONLINEPLAYBACKURL = "http://api.classroom.example/api/v3/room/enter?";


	/**
	 * Differs from AUTHINFOBASEURL only by the v4 path segment.
	 */
	public static final String AUTHINFOBASEURL_V4 = "http://api.classroom.example/api/v4/room/authinfo";
	
	public static final String AUTHINFOBASEURL = "http://api.classroom.example/api/room/authinfo";
	
	public static final String DATA_CENTER_URL = "https://data-center.classroom.example/";

	public static final String RESOURCEANDROIDURL = "http://resource-android.classroom.example/";
	
	public static final String CLIENT_CONFIG = "http://api.classroom.example/clientconf/";

	//日志上传地址
	public static final String LOG_UPLOAD_URL = "http://log.classroom.example/client/sdk-android";

	//拆分标识
	public static final String LOG_SPLIT = "2f93ad880ce1f6d8";

	public static final String DBYTEST = "dbytest";

	/**
	 * Unlike most fields here this is not final, so it and the next two URLs can be reassigned at
	 * runtime; IMAGE_URL_HEADER_1 ends with a slash, so a file name can follow it directly.
	 */
	public static String RESOUCE_PPT_URL = "http://docs-source.classroom.example/slides_pic";

	public static String IMAGE_URL_HEADER_1 = "http://static2.classroom.example/slides_pic/";

	public static String PLAYBACK_URL = "http://playback2.classroom.example";

	public static final String CPP_STATUS_URL = "http://log.classroom.example/client/status";

	/**
	 * Created at class load, so it is non-null unless code assigns null; it is not final and can
	 * be replaced at runtime.
	 */
	public static Configure GlobalConfigure = new Configure();

	/**在线回放获取最后一条记录的登陆文件 **/

	public static final String ONLINE_PLAY_BACK_LAST_NAME = "playback.dat";
}
