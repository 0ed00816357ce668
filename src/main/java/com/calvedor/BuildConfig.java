package com.calvedor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.topnewssg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "topnewssg";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "5.8";
}
