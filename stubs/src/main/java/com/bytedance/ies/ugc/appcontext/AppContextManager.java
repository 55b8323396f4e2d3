// Stand-in for the host's app context holder: the Application and the app's name, versions, id and channel.
package com.bytedance.ies.ugc.appcontext;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class AppContextManager {
    public static Context applicationContext = currentApplication();
    private static int appId;
    private static String channel = "";

    /** The host sets its app id and channel at start. */
    public static void init(Application application, int id, String appChannel) {
        applicationContext = application;
        appId = id;
        channel = appChannel;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppName() {
        return String.valueOf(applicationContext.getApplicationInfo().loadLabel(applicationContext.getPackageManager()));
    }

    public static String getBussinessVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getUpdateVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static boolean isDebug() {
        return (applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static PackageInfo packageInfo() {
        try {
            return applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
