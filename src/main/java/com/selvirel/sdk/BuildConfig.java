package com.selvirel.sdk;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String libraryPackageName = "com.selvirel.sdk";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 42101;
  public static final String versionName = "4.2.1.0.1";
}
