/*
 * Wraps AndroidX permission checks and requests with null and empty-name guards.
 */
package com.lanberio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {
    /**
     * Gives false for a null context or an empty name; otherwise true only if the permission is
     * granted.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first denied entry. A null array, a null context and empty entries all
     * count as passing, so an array of only empty names gives true.
     */
    public static boolean checkSelfPermissions(Context context, String[] permissions) {
        if(permissions == null) {
            //如果permissions 为null 直接返回true
            return true;
        }
        if (context != null) {
            for(String permission: permissions) {
                if(!TextUtils.isEmpty(permission)) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
                }
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Does nothing for a null activity; the result reaches the activity's permission callback
     * tagged with requestCode.
     */
    public static void reqeustPermission(Activity activity,String[] permissions, int requestCode){
        if(activity!=null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
