package com.aldemex.zxj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aldemex.zxj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyong360";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
}
