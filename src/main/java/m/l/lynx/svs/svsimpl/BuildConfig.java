package m.l.lynx.svs.svsimpl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "m.l.lynx.svs.svsimpl";
  public static final String LIBRARY_PACKAGE_NAME = "m.l.lynx.svs.svsimpl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dyliteCn";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: dylite
  public static final String FLAVOR_app = "dylite";
  // Fields from product flavor: cn
  public static final String FLAVOR_mode = "cn";
}
