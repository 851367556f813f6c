package com.lanberio.configure;

import java.util.ArrayList;

/**
 * Gson model of the config's Android section; each field name is its JSON key.
 */
public class ConfigureAndroid {
    public ArrayList<URLBean> ANDROID_1VNOFFLINE_DOWNLOAD_URL;
    public ArrayList<URLBean> PLATFORM_LOG_UPLOAD_URL;
}
