package com.bytedance.ies.xelement.localize;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  @Deprecated
  public static final String APPLICATION_ID = "com.bytedance.ies.xelement.localize";

  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public static final String BUILD_TYPE = "newelement";

  public static final String LYNX_SDK_VERSION = "2.6.1-rc.1.21-bugfix";
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ies.xelement.localize";
}
