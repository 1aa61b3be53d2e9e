package com.jt.wfllzs.tools;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jt.wfllzs.tools";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 42101;
  public static final String VERSION_NAME = "4.2.1.0.1";
}
