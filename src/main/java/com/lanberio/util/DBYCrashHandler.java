/*
 * Installs itself as the process-wide uncaught exception handler and writes each crash as a JSON
 * record followed by a split marker into a local log file. On the next init it uploads the stored
 * records to a log server from a background thread. init must run first because it stores the
 * Context that every other method uses, and it keeps the previous default handler. A crash writes
 * its record, then hands off to that previous handler, or kills the process when there was none.
 */
package com.lanberio.util;

import android.content.Context;
import android.os.Build;

import com.lanberio.bean.ErrorMsgBean;
import com.lanberio.configure.URLBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

/**
 * 此类用于捕获应用发生crash时的信息,并向服务器提交(如果断网,重启应用后再提交)
 */
public class DBYCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "DBYCrashHandler";
    private ErrorMsgBean emBean;
    /**
     * Lazily created single instance; getInstance is synchronized, so concurrent first calls get
     * the same object.
     */
    private static DBYCrashHandler myCrashHandler;
    /**
     * Default handler that was in place before init installed this one; crashes are forwarded to
     * it.
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private Context context;

    /**
     * Whole text of the stored log file, set by the background task just before it is split into
     * records.
     */
    private String lastErrorLog;
    private static String LOG_UPLOAD_URL = Constants.LOG_UPLOAD_URL;//上传服务器地址
    private static final String splitStr = Constants.LOG_SPLIT;//日志拆分标识
    private static final String KEY = "result";

    private DBYCrashHandler() {

    }

    /**
     * 获取CrashHandler实例
     */
    public synchronized static DBYCrashHandler getInstance() {
        if (myCrashHandler != null) {
            return myCrashHandler;
        } else {
            myCrashHandler = new DBYCrashHandler();
            return myCrashHandler;
        }
    }


    public void init(Context context) {
        this.context = context;
        // context is stored before this check, and either early return leaves the default handler
        // unchanged and starts no upload.
        if (context == null) {
            return;
        }
        if (!LogCollectorUtility.hasPermission(context)) {
            return;
        }
        // Read before replacing it; in the reverse order the saved handler would be this object,
        // and forwarding would call back into itself.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        uploadFile();
    }

    /**
     * 当崩溃的时候回调此函数
     *
     * @param thread
     * @param ex
     */
    @Override
    public synchronized void uncaughtException(Thread thread, Throwable ex) {
        // Each field is read at crash time from the stored context and the Build class, then
        // packed into one ErrorMsgBean.
        String versionName = LogCollectorUtility.getVerName(context);
        String versionCode = LogCollectorUtility.getVerCode(context);
        String osVersion = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String mid = LogCollectorUtility.getMid(context);
        String errorInfo = LogCollectorUtility.getErrorInfo(ex);
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");// 格式化时间
        String date = formatter.format(new Date());
        //加载错误日志信息到emBean中
        emBean = new ErrorMsgBean(versionName, versionCode, osVersion, manufacturer, model, mid, date, errorInfo);
        //写入日志到系统存储空间
        LogFileStorage.getInstance(context).saveLogFile2Internal(JsonUtils.GsonString(emBean) + splitStr);

        // Printed before forwarding, since the previous handler or killProcess may end the
        // process.
        ex.printStackTrace();
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, ex);
        } else {//我们自己手动关掉
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 后台线程 上传本地日志文件
     */
    public void uploadFile() {
        // The file is looked up on the calling thread; the task first deletes the SD card log and
        // then stops if there is no file.
        final File file = LogFileStorage.getInstance(context).getUploadLogFile();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //删除SD卡日志文件
                if (context != null) {
                    LogFileStorage.getInstance(context).deleteSdcardLog();
                }
                if (file == null) {
                    return;
                }
                //读取日志文件 内容
                lastErrorLog = FileUtil.readFile(file);
                // split drops trailing empty strings, so content "A<marker>B<marker>" gives the
                // two pieces A and B; each is parsed back into an ErrorMsgBean, and the list is
                // sent as one JSON array under the key "result".
                try {
                    List<ErrorMsgBean> emBeanList = new ArrayList<ErrorMsgBean>();
                    //日志拆分
                    String[] logArr = lastErrorLog.split(splitStr);
                    //新集合保存日志信息
                    for (String s : logArr) {
                        //反序列化
                        ErrorMsgBean emBean = JsonUtils.GsonToBean(s, ErrorMsgBean.class);
                        //添加到集合中
                        emBeanList.add(emBean);
                    }
                    //上传日志
                    boolean success = uploadFile(Constants.LOG_UPLOAD_URL, KEY, JsonUtils.GsonString(emBeanList));
                    if (success) {
                        //删除 内存临时日志
                        LogFileStorage.getInstance(context).deleteUploadLogFile();
                    }
                    LogFileStorage.getInstance(context).deleteUploadLogFile();//假如失败也要删除
                } catch (IOException e) {
                    // An IOException from the upload skips both deletions, so the file stays for
                    // the next init.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 此方法通过okhttp3()将异常日志传入服务器（文件）
     *
     * @param urlPath 上传路径（配置了日志上传URL时用其第一个）
     * @param key     map的key
     * @param value   map的value 内容
     * @return 始终为true
     */
    public static boolean uploadFile(String urlPath, String key, String value) throws IOException {
        //收集动态配置的日志上传URL
        List<String> urlList = new ArrayList<>();
        // A null at any level leaves urlList empty, and urlPath is used.
        List<URLBean> platformLogUploadURLBeanList = null;
        if (Constants.GlobalConfigure != null) {
            if (Constants.GlobalConfigure.configureAndroid != null) {
                platformLogUploadURLBeanList = Constants.GlobalConfigure.configureAndroid.PLATFORM_LOG_UPLOAD_URL;
                if (platformLogUploadURLBeanList != null) {
                    for (URLBean urlBean : platformLogUploadURLBeanList) {
                        urlList.add(urlBean.url);
                    }
                }
            }
        }
        // When several URLs are configured, only the first receives the post.
        FormBody requestBody = new FormBody.Builder()
                .addEncoded(key, value)
                .build();
        //项目现在使用的是 OKhttp3 来对接
        OkhttpUtils.getInstance().post(urlList.isEmpty() ? urlPath : urlList.get(0), requestBody, new OkhttpUtils.DefaultResultCallback<>());
        // Returned as soon as post has been called, whatever the server answers.
        return true;

    }
}
