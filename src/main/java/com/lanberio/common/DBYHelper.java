/*
 * Process-wide singleton that sets up the SDK once per app process. initDBY stores the context and
 * runs setup only in the process whose name matches the one cached in preferences on first run.
 * Setup reads available memory and package info, starts the crash handler, loads the remote URL
 * config (or a cached copy as fallback), starts file logging, uploads old .log files and prunes
 * the playback cache. File, upload and cache work is handed to the shared thread pool, and config
 * loading goes through OkHttp callbacks, so these steps may finish after initDBY returns. The
 * public initDBY overloads set the domain and https flags before setup, because the domain switch
 * rewrites Constants fields that the config requests read.
 */
package com.lanberio.common;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lanberio.bean.NormalLog;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.ConnectUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.DBYCrashHandler;
import com.lanberio.util.DbNetConstants;
import com.lanberio.util.FileUtil;
import com.lanberio.util.JsonUtils;
import com.lanberio.util.OkhttpUtils;
import com.lanberio.util.PermissionsUtils;
import com.lanberio.util.PreferencesUtils;
import com.lanberio.util.ThreadPoolManager;
import com.lanberio.util.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

public class DBYHelper {
    /**
     * Set by initDBY and null before it; getPirvatePath and the playback-cache task check for null
     * before using it.
     */
    public Context context;
    /**
     * Static and shared by all callers; holds "defalut" until getApplicationInfo overwrites it
     * with the real package name.
     */
    public static String packagename = "defalut";
    public static String mVersionName;
    public static String appName = "";
    /**
     * Available system memory in bytes as last read by readAvailableMemory; stays 0 until initDBY
     * has run.
     */
    private int meused = 0;
    /**
     * Remote config version being fetched; it reaches preferences only after getJsonFromUrl has
     * saved the matching config file.
     */
    private String mVersioncode;
    private static final String VERSIONCODE = "VERSIONCODE";

    private static final String PACKAGE = "package";

    /**
     * Name of the cached config file, written by getJsonFromUrl and read back when the version is
     * unchanged or the network fails.
     */
    private String configFileName = "verconfigfile";

    private boolean usedDBNetDomain = false;
    private boolean useHttpsProtocol = false;

    /**
     * Fills the static package name, version name and app label. If the PackageManager is null,
     * only packagename changes; a NameNotFoundException leaves the earlier values in place.
     */
    public void getApplicationInfo() {
        try {
            packagename = context.getPackageName();

            PackageManager mPackageManager = context.getPackageManager();
            if (mPackageManager == null) {
                return;
            }

            ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo(packagename, 0);
            PackageInfo mpackageInfo = mPackageManager.getPackageInfo(packagename, 0);
            mVersionName = mpackageInfo.versionName;

            appName = (String) mPackageManager.getApplicationLabel(mApplicationInfo);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Uses the dby-android-sdk folder on external storage only when the storage permission check
     * passes and media is mounted; in every other case it uses the private path. It then starts
     * LogUtils there and uploads leftover logs.
     */
    public void initFileLog() {
        String saveLogPath = null;
        if (checkSaveFilePermissions()) {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                if (Environment.getExternalStorageDirectory() != null) {
                    saveLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "dby-android-sdk";
                } else {
                    saveLogPath = getPirvatePath();
                }
            } else {
                saveLogPath = getPirvatePath();
            }
        } else {
            saveLogPath = getPirvatePath();
        }

        // Null only when getPirvatePath found no context, so logging is not started at all.
        if (TextUtils.isEmpty(saveLogPath))
            return;

        //初始化日志输出
        LogUtils.init(saveLogPath);

        //上传日志文件
        uploadLogFile(saveLogPath);
    }

    /**
     * Prefers the app's external cache dir; when that is unavailable it falls back to the internal
     * dby-android-sdk dir, which getDir creates if needed.
     */
    private String getPirvatePath() {
        if (context == null) return null;
        if (context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getAbsolutePath();
        } else {
            return context.getDir("dby-android-sdk", Context.MODE_PRIVATE).getAbsolutePath();
        }
    }

    private boolean checkSaveFilePermissions() {
        final String permission[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        return PermissionsUtils.checkSelfPermissions(context, permission);
    }

    /**
     * On a pool thread, joins every file in the folder whose name contains ".log" (so "a.log.bak"
     * also matches) into one upload. Those files are deleted only if the upload reports success. A
     * missing path, a plain file or empty content does nothing.
     */
    public void uploadLogFile(final String logDir) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                File logFile = new File(logDir);
                if (!logFile.exists())
                    return;
                if (logFile.isDirectory()) {
                    File[] files = logFile.listFiles();
                    StringBuffer stringBuffer = new StringBuffer();
                    if (files != null) {
                        for (File file : files) {
                            if (file.getName().contains(".log")) {
                                String readFile = FileUtil.readFile(file);
                                stringBuffer.append(readFile);
                            }
                        }
                    }

                    if (stringBuffer.length() != 0) {
                        if (uploadFileLog(stringBuffer)) {
                            // files cannot be null here, because a non-empty buffer means the
                            // listing was read.
                            for (File file : files) {
                                if (file.getName().contains(".log")) {
                                    FileUtil.deleteFile(file.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Wraps the joined text and device info in a NormalLog, sends its Gson JSON to LOG_UPLOAD_URL
     * under the "result" field, and returns false on IOException so the log files are kept.
     */
    private boolean uploadFileLog(StringBuffer stringBuffer) {
        try {
            NormalLog normalLog = new NormalLog();
            normalLog.setMsg(stringBuffer.toString());
            normalLog.setPhoneInfo(CommonUtils.getDevInfo());
            return DBYCrashHandler.uploadFile(Constants.LOG_UPLOAD_URL, "result", JsonUtils.GsonString(normalLog));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initDBY(Context context) {
        this.context = context;
        //缓存的进程名
        String cacheprocessname = PreferencesUtils.getString(this.context, PACKAGE);
        String curprocessname = getCurProcessName(this.context);

        // On the first run the current process name is cached, so whichever process initialises
        // first becomes the only one that runs setup. Example: the main process "com.app" caches
        // "com.app"; a later "com.app:push" process sees a mismatch and returns early. An empty
        // cached name is treated as unset and replaced.
        if (cacheprocessname == null || "".equals(cacheprocessname)) {
            PreferencesUtils.putString(this.context, PACKAGE, curprocessname);
            cacheprocessname = curprocessname;
        }

        if (!cacheprocessname.equals(curprocessname)) return;//只在与缓存进程名一致的进程中初始化
        readAvailableMemory();//内存剩余空间
        getApplicationInfo();//获取应用信息
        DBYCrashHandler.getInstance().init(this.context);
        initConfigFile();
        initFileLog();
        checkPlaybackCache();
    }

    /**
     * 回放缓存超过200MB时清除
     */
    private void checkPlaybackCache() {
        // Measures the whole playback folder under the external cache. Above 200 * 1024 * 1024 =
        // 209,715,200 bytes, the entire folder is deleted rather than trimmed.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context == null || context.getExternalCacheDir() == null) {
                    return;
                }
                File file = new File(context.getExternalCacheDir().getAbsolutePath() + Constants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE);
                if (file.exists()) {
                    long size = FileUtil.sizeOfDirectory(file);
                    //已经使用的存储空间大于制定空间大小
                    long maxSize = 200 * 1024 * 1024;
                    if (size > maxSize) {
                        FileUtil.deleteFile(file.getAbsolutePath());
                    }
                }
            }
        });
    }

    //初始化配置文件
    private void initConfigFile() {
        // Online, the remote version decides what to load; offline, only the cached config file is
        // parsed.
        if (ConnectUtils.CheckNetWork(context)) {
            getVersionCode();
        } else {
            readLocalConfig();
        }
    }

    /**
     * Trims version.txt and compares it with the VERSIONCODE preference. If no version is cached
     * or it differs, config-<version>.json is downloaded; if it matches, the cached file is
     * parsed. A failed request falls back to readLocalConfig. Example: cached "12" and remote "13"
     * leads to a download of config-13.json.
     */
    private void getVersionCode() {
        final String urlvercode = Constants.CLIENT_CONFIG + "/version.txt";
        OkhttpUtils.getInstance().get(urlvercode, new OkhttpUtils.ResultCallback() {
            @Override
            public void onFail(Exception e) {
                readLocalConfig();
            }

            @Override
            public void onSuccess(Object o) {
                String vercode = o.toString().trim();
                mVersioncode = PreferencesUtils.getString(context, VERSIONCODE);
                //判断是否有版本号缓存
                if (TextUtils.isEmpty(mVersioncode)) {
                    mVersioncode = vercode;
                    getJsonFromUrl();
                } else {
                    if (!mVersioncode.equals(vercode)) {
                        mVersioncode = vercode;
                        getJsonFromUrl();
                    } else if (mVersioncode.equals(vercode)) {
                        //读取本地Cache
                        try {
                            // Errors while parsing the cached file are only printed, so the URLs
                            // keep their current values.
                            JsonUtils.paseurlfromjson(FileUtil.readFile(context, configFileName));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void getJsonFromUrl() {
        // For version "13" this requests CLIENT_CONFIG + "/config-13.json".
        final String url = Constants.CLIENT_CONFIG + "/config-" + mVersioncode + ".json";
        OkhttpUtils.getInstance().get(url, new OkhttpUtils.ResultCallback() {
            @Override
            public void onFail(Exception e) {
                readLocalConfig();
            }

            @Override
            public void onSuccess(Object o) {
                String response = o.toString();
                JsonUtils.paseurlfromjson(response);
                FileUtil.writeFile(context, configFileName, response);
                // The version is stored after the file write, so a later matching version finds
                // its config already cached under configFileName.
                PreferencesUtils.putString(context, VERSIONCODE, mVersioncode);
            }
        });
    }

    private void readLocalConfig() {
        // If no file exists in the app files dir, for example on a first launch while offline, the
        // current URL values stay as they are.
        String filePath = context.getFilesDir().getPath() + File.separator + configFileName;
        if (!new File(filePath).exists())
            return;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JsonUtils.paseurlfromjson(FileUtil.readFile(context, configFileName));
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);

    }

    /**
     * Finds the running-process entry with this pid. Returns "" when the service or the process
     * list is unavailable, or when no entry matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = mActivityManager.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                if (appProcess.pid == pid) {
                    Log.e("dbysdkCurrentProcess", "getCurProcessName: " + appProcess.processName);

                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    public Context getContext() {
        return this.context;
    }

    public int getMemUsed() {
        return meused;
    }

    private void readAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }

        // MemoryInfo fields default to 0, so meused stays 0 when there is no ActivityManager.
        long availMem = memoryInfo.availMem;
        meused = (int) availMem;
    }

    /**
     * Holder class: the singleton is built when this class is first initialised, and the JVM's
     * class-init locking keeps that to one instance.
     */
    public static class DBYHelperHolder {
        public static DBYHelper instane = new DBYHelper();
    }

    public static DBYHelper getInstance() {
        return DBYHelperHolder.instane;
    }

    public boolean isUsedDBNetDomain() {
        return usedDBNetDomain;
    }

    /**
     * When true, every field declared in DbNetConstants has its value copied into the Constants
     * field of the same name; names that Constants lacks are logged and skipped. Passing false
     * only clears the flag and leaves any values already copied in place.
     */
    public void setUseDBNetDomain(boolean usedDBNetDomain) {
        this.usedDBNetDomain = usedDBNetDomain;
        //使用环境
        if (usedDBNetDomain) {
            //把Constants里的数变换下
            //拿到DbNetConstants里的数
            Field[] fields = DbNetConstants.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                try {
                    Field constantsField = Constants.class.getDeclaredField(name);
                    constantsField.setAccessible(true);
                    // For static fields, Field.get ignores its object argument, so the
                    // DbNetConstants class literal only fills that slot.
                    constantsField.set(constantsField, field.get(DbNetConstants.class));
                } catch (NoSuchFieldException e) {
                    LogUtils.d("setUseDBNet NoSuchFieldException->", e.toString());
                } catch (IllegalAccessException e) {
                    LogUtils.d("setUseDBNet IllegalAccessException->", e.toString());
                }
            }
        }
    }

    public boolean isUseHttpsProtocol() {
        return useHttpsProtocol;
    }

    /**
     * 设置是否使用https协议
     *
     * @param useHttpsProtocol true 使用https，false 使用http
     */
    public void setUseHttpsProtocol(boolean useHttpsProtocol) {
        this.useHttpsProtocol = useHttpsProtocol;
    }

    /**
     * Keeps the current https setting by passing the field back to its own setter, then applies
     * the domain flag and runs setup.
     */
    public void initDBY(Context context, boolean useDBNet) {
        setUseDBNetDomain(useDBNet);
        setUseHttpsProtocol(useHttpsProtocol);
        initDBY(context);
    }

    /**
     * Both flags are applied before setup, so the config requests in getVersionCode see the chosen
     * Constants values.
     */
    public void initDBY(Context context, boolean useDBNet, boolean useHttpsProtocol) {
        setUseDBNetDomain(useDBNet);
        setUseHttpsProtocol(useHttpsProtocol);
        initDBY(context);
    }
}
