/*
 * Gathers device and app details for crash logs: external storage state, the INTERNET permission,
 * the app's version name and code, the device's ANDROID_ID and a throwable's stack trace as text.
 * A failed package lookup gives an empty string instead of throwing.
 */
package com.lanberio.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃日志收集用到的设备与应用信息。
 */
public class LogCollectorUtility {

    public static boolean isSDcardExsit() {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the app may upload what is collected. */
    public static boolean hasPermission(Context context) {
        return PermissionsUtils.checkSelfPermission(context, Manifest.permission.INTERNET);
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is an int, turned into text.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The device's id (ANDROID_ID). */
    public static String getMid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The throwable's stack trace, causes included. */
    public static String getErrorInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        // printStackTrace writes the trace, each cause included, into the string writer.
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
