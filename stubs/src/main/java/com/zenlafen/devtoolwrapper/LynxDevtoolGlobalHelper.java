// Stand-in for the template engine's devtool switchboard (com.zenlafen.devtoolwrapper): keeps the app info; remote debugging is never available here.
package com.zenlafen.devtoolwrapper;

import android.content.Context;
import android.widget.FrameLayout;

public class LynxDevtoolGlobalHelper {
  private static final LynxDevtoolGlobalHelper sInstance = new LynxDevtoolGlobalHelper();
  private Context mContext;
  private String mAppName;

  public static LynxDevtoolGlobalHelper getInstance() {
    return sInstance;
  }

  public void setAppInfo(Context context, String appName, String appVersion) {
    mContext = context;
    mAppName = appName;
  }

  public String getAppName() { return mAppName; }

  public boolean isRemoteDebugAvailable() { return false; }

  public boolean shouldPrepareRemoteDebug(String url) { return false; }

  public void prepareRemoteDebug(String url) {}

  public void showDebugView(FrameLayout container) {}
}
