package com.bridavio.meetlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bridavio.meetlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "1.11.0";
  // Fields from build type: release
  public static final String SDK_COMPANY = "chuangwei_mobile";
  public static final String RELEASE_VERSION = "release";
  public static final String SDK_VERSION = "SF-Android-release-20210922";
}
