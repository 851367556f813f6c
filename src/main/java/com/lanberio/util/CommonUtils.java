/*
 * Static helpers for screen metrics, unit conversion, time formatting and parsing, a device-info
 * JSON string, server rotation and curve drawing. The drawing methods work in a fixed 640x480
 * coordinate space. getDrawPoints turns a map of numbered coordinates into points, and getPath
 * scales those points to a bitmap and joins them with cubic Bézier segments built by appendCurve.
 * switchServer drives the retry loop of ChangeServerInterceptor. stringTime2long relies on
 * valiDateTimeWithLongFormat to reject bad input before it splits the string.
 */
package com.lanberio.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Path;
import android.os.Build;
import android.util.DisplayMetrics;

import com.valsafen.dbysdk.BuildConfig;
import com.lanberio.bean.DrawPointBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * 检测系统 OpenGL_ES 版本
     * @param context 上下文
     * @return 是否支持2.0及以上
     */
    public static boolean detectOpenGLES20(Context context){
        //通过ActivityManager 获取屏幕配置信息
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means 2.0.
        ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
        //判断当前的版本是否支持 OpenGL es2.0
        return  info.reqGlEsVersion >= 0x20000;
    }

    /**
     * long 类型的时间转为字符串格式
     * @param time
     * @return
     */
    public static String long2DateString(long time){
        Date date = new Date(time);
        // Uses the default time zone, so the same millis print differently in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * 获取手机屏幕宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density   = dm.density;  // 密度因子
        int screenWidth = dm.widthPixels;

        return screenWidth;
    }

    /**
     * 获取手机屏幕高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density   = dm.density;  // 密度因子
        int screenHeight = dm.heightPixels;

        return screenHeight;
    }

    /**
     * 将px值转换为dp(sp)值
     * @param context 上下文
     * @param pxValue 带转换的px值
     * @return dp（sp)值
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 101 px at
        // density 2 gives 50.5 + 0.5, so 51.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将dp(sp)值转换为px
     * @param context
     * @param dpValue
     * @return 像素值
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getCurrentDayTime(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    public static boolean getOrientation(Context context){
        // Returns true only for portrait; landscape and undefined orientations both give false.
        int orient = context.getResources().getConfiguration().orientation;
        if(orient == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }else if(orient == Configuration.ORIENTATION_PORTRAIT) {

            return true;
        }
        return false;
    }

    /**
     * 将按序号存放的坐标值转为点集合
     * @param hashMap
     * @return
     */
    public static ArrayList<DrawPointBean> getDrawPoints(HashMap<String,String> hashMap) {
        if (hashMap == null) return null;
        ArrayList<DrawPointBean> drawPoints = new ArrayList<>();
        ArrayList<String> keyList = new ArrayList<>();
        keyList.addAll(hashMap.keySet());
        // Keys must pair up as x then y, so an odd key count yields an empty list rather than
        // null.
        if (keyList.size() % 2 != 0) {
            return drawPoints;
        }
        Collections.sort(keyList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Numeric sort, so "10" comes after "9"; a non-numeric key throws
                // NumberFormatException.
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });
        int size = keyList.size();

        // Example: {0:"10", 1:"20", 2:"30", 3:"40"} gives the points (10,20) and (30,40).
        for (int i = 0; i < size; i+=2) {
            float drawX = Float.valueOf(hashMap.get(keyList.get(i)));
            float drawY = Float.valueOf(hashMap.get(keyList.get(i + 1)));
            drawPoints.add(new DrawPointBean(drawX, drawY));
        }

        return drawPoints;
    }

    /**
     * 返回路径
     *
     * @param path       画笔路径
     * @param drawPoints 点集合
     * @return
     */
    public static Path getPath(Path path, List<DrawPointBean> drawPoints, float bitmapWidth, float bitmapHeight) {
        if (drawPoints != null && drawPoints.size() > 0) {
            int size = drawPoints.size();
            DrawPointBean b0 = drawPoints.get(0);
            // Stored points are in 640x480 space; each x is scaled by bitmapWidth/640 and each y
            // by bitmapHeight/480.
            path.moveTo(b0.drawX * bitmapWidth / 640, b0.drawY * bitmapHeight / 480);
            DrawPointBean prev = b0;
            DrawPointBean b2 = null;
            int k = -1;
            for (int i = 1; i < size; i++) {
                DrawPointBean b1;
                // After the first pass, the cached b2 is always point i, so this branch just
                // reuses it. At the last point m stays at i, so the final segment's after point is
                // its own end.
                if (k != i)
                    b1 = drawPoints.get(i);
                else {
                    b1 = b2;
                }
                int m = i + 1 < drawPoints.size() ? i + 1 : i;
                b2 = drawPoints.get(m);
                k = m;
                appendCurve(prev, b0, b1, b2, 0.2F, path,bitmapWidth,bitmapHeight);
                // Slides the window so the next segment starts where this one ended; on the first
                // pass, before and start are the same point.
                prev = b0;
                b0 = b1;
            }
        }
        return path;
    }

    //相关坐标点计算贝塞尔曲线控制点
    private static void appendCurve(DrawPointBean before, DrawPointBean start, DrawPointBean end, DrawPointBean after,
                          float f, Path path, float bitmapWidth, float bitmapHeight) {
        // Control points are start + f*(end - before) and end - f*(after - start), then scaled.
        // Example: before=start=(0,0), end=(100,0), after=(200,0), f=0.2 on a 640x480 bitmap gives
        // (20,0) and (60,0), ending at (100,0).
        float x1 = start.drawX;
        float y1 = start.drawY;
        float x2 = end.drawX;
        float y2 = end.drawY;
        // 使用该方法前要使用moveTo()
        //控制点沿前后相邻点连线方向偏移 f 倍
        path.cubicTo(x1 * bitmapWidth / 640 + (x2 - before.drawX) * f * bitmapWidth / 640,
                (y1 * bitmapHeight / 480 + (y2 - before.drawY) * f * bitmapHeight / 480) * 1,
                x2 * bitmapWidth / 640 - (after.drawX - x1) * f * bitmapWidth / 640,
                (y2 * bitmapHeight / 480 - (after.drawY - y1) * f * bitmapHeight / 480) * 1,
                x2 * bitmapWidth / 640,
                y2 * 1 * bitmapHeight / 480);
    }

    public static String switchServer(String url,List<String> backupIpList,int attempt){
        // With no backups it falls back to the original url; every return value ends with a slash.
        if(backupIpList ==null || backupIpList.size()<=0)
            return url + "/";

        if(backupIpList.size() == 1)
            return backupIpList.get(0) + "/";

        //根据IP列表进行轮训
        int ipIndex = attempt;
        // Round-robin: with three backups, attempt 4 maps to index 1.
        if(attempt >= backupIpList.size()){
            ipIndex = attempt % backupIpList.size();
        }
        return  backupIpList.get(ipIndex) + "/";
    }

    public static String getDevInfo(){
        long time = System.currentTimeMillis();
        String MODEL = Build.MODEL;
        String ANDROID_VERSION = Build.VERSION.RELEASE;
        String BRAND = Build.BRAND;

        JSONObject object = new JSONObject();
        // ua has the form sys=<brand>_<model>_<release>,sdkversion=<SDK version name>; mic is a
        // fixed value.
        String ua = "sys=" + BRAND + "_" + MODEL + "_" + ANDROID_VERSION + ",sdkversion=" + BuildConfig.VERSION_NAME;
        try {
            object.put("ua", ua);
            object.put("mic", "specker");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * long 转换为 格式为04:05:05
     * @param time
     * @return
     */
    public static String long2TimeString(long time) {
        Integer s = 0, m = 0, h = 0;
        // Negative input prints 00:00:00. Hours wrap at 24, so 3,723,000 ms gives 01:02:03 and 25
        // hours gives 01:00:00.
        if (time < 0) return String.format(Locale.CHINA, "%02d:%02d:%02d", 0, 0, 0);
        s = (int) (time / 1000 % 60); // 秒
        m = (int) (time / (1000 * 60) % 60); // 分
        h = (int) (time / (1000 * 60 * 60) % 24); // 时
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }


    /**
     * 判断时间格式 格式必须为“XX:XX:XX”
     * @param str
     * @return
     */
    private static boolean valiDateTimeWithLongFormat(String str) {
        boolean convertSuccess=true;
        // Hours accept any two digits from 00 to 99; minutes and seconds accept 00 to 59.
        String format="[0-9][0-9]:[0-5][0-9]:[0-5][0-9]";
        Pattern p;
        Matcher m;
        p = Pattern.compile(format);
        m = p.matcher(str);
        convertSuccess = m.matches();
        return convertSuccess;
    }

    /**
     * string类型转换为long类型
     * strTime要转换的String类型的时间
     */
    public static long stringTime2long(final String strTime){
        // String类型转成long类型
        if (!valiDateTimeWithLongFormat(strTime)){
            // Rejects anything but HH:MM:SS before the split, so the three parseInt calls cannot
            // fail on a non-null string.
            throw new RuntimeException("你传入的课程时间格式不对");
        }
        String[] hms = strTime.split(":");
        long format = 0;
        // Each term is computed in int before being added to the long. The largest input,
        // 99:59:59, stays near 360 million, which is within int range. "01:02:03" gives 3,723,000.
        format += 1000 * Integer.parseInt(hms[0]) * 60 * 60;
        format += 1000 * Integer.parseInt(hms[1]) * 60;
        format += 1000 * Integer.parseInt(hms[2]);
        return format;
    }

}
