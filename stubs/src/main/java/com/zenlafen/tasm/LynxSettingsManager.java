// Stand-in for the template engine's settings store (com.zenlafen.tasm): keeps the fetched settings and their time in the app's preferences.
package com.zenlafen.tasm;

import android.content.Context;
import android.content.SharedPreferences;

public class LynxSettingsManager {
  public static final String PREFS = "lynx_settings";
  private static final LynxSettingsManager sInstance = new LynxSettingsManager();
  private SharedPreferences mPrefs;
  private String mSettings;
  private long mSettingsTime;

  public static LynxSettingsManager inst() {
    return sInstance;
  }

  public synchronized void initSettings(Context context) {
    if (context == null) return;
    mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    mSettings = mPrefs.getString("settings", null);
    mSettingsTime = mPrefs.getLong("settings_time", 0L);
  }

  public synchronized void setSettingsWithTime(String settings, long time) {
    mSettings = settings;
    mSettingsTime = time;
    if (mPrefs != null) mPrefs.edit().putString("settings", settings).putLong("settings_time", time).apply();
  }

  private synchronized long getSettingsTime() {
    return mSettingsTime;
  }
}
