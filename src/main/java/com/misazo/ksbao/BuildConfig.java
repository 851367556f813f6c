package com.misazo.ksbao;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.yingsoft.ksbao.caikuai";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "heZuoShang62";

  public static final int VERSION_CODE = 61;

  public static final String VERSION_NAME = "6.1.0";

  public static final int VERSION_TAG = 62;
}
