package com.valsafen.dbysdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.valsafen.dbysdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 20596;
    public static final String VERSION_NAME = "2.5.9.6_0";
    // Fields from default config.
    public static final boolean ISDEBUG = false;
    public static final String BUILD_TIME = "20200403140525";
    public static final String GIT_COMMITID = "cc1597804fe649e318bf48e8ca47ecef01396f13";
}
