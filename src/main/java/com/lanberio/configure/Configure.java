/*
 * Gson model of the remote config: a version, plus the Android-specific and common URL lists.
 */
package com.lanberio.configure;

import com.google.gson.annotations.SerializedName;

public class Configure {
    public String version;
    @SerializedName("android-native-new")
    public ConfigureAndroid configureAndroid;
    @SerializedName("common_new")
    public ConfigureCommon comon;
}
