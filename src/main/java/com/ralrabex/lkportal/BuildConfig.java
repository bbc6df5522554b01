package com.ralrabex.lkportal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralrabex.lkportal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.3.0";
}
