package com.bytedance.ies.bullet.kit.lynx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.bytedance.ies.bullet.kit.lynx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ies.bullet.kit.lynx";
  public static final String BULLET_VERSION = "2.1.13.5-bugfix";
  public static final String PROTOCOL_VERSION = "1.0";
  public static final String DEVELOPER = "null";
}
