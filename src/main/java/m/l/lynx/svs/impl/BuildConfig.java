package m.l.lynx.svs.impl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.ss.android.ugc.aweme.lite";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "dyliteCn";

  public static final int VERSION_CODE = 231099000;

  public static final String VERSION_NAME = "23.1.0";

  public static final String FLAVOR_app = "dylite";

  public static final String FLAVOR_mode = "cn";
}
