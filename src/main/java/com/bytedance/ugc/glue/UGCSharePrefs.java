/*
 * Wraps Android SharedPreferences and stores every value as a string. The preferences are opened
 * lazily from UGCGlue's Application on first use. Each accessor calls init() first and returns the
 * caller's default, false or null when no Application is available. Numbers and booleans are
 * written with String.valueOf and parsed back through UGCTools.
 */
package com.bytedance.ugc.glue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class UGCSharePrefs {
    private static final String DEFAULT_NAME = "ugc_share_prefs";
    /**
     * Chooses the preferences file. The factory methods create a new wrapper on each call, so each
     * wrapper caches its own handle.
     */
    private final String name;
    private SharedPreferences prefs;

    private UGCSharePrefs(String name) {
        this.name = name;
    }

    public static UGCSharePrefs get() {
        return new UGCSharePrefs(DEFAULT_NAME);
    }

    public static UGCSharePrefs get(String name) {
        return new UGCSharePrefs(name);
    }

    /**
     * Opens the preferences once and caches them. It tries again on later calls while the
     * Application is still null. An empty name selects the default shared preferences rather than
     * a named private file.
     */
    private boolean init() {
        if (prefs == null) {
            Context context = UGCGlue.getApplication();
            if (context != null) {
                if (UGCTools.isEmpty(name)) {

                    prefs = PreferenceManager.getDefaultSharedPreferences(context);
                } else {
                    prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs != null;
    }

    public int getInt(String key, int defVal) {
        if (!init()) {
            return defVal;
        }

        // Read as a string because put stores every value as text. A missing key gives null, which
        // is passed with defVal to UGCTools.parseInt.
        String value = prefs.getString(key, null);

        return UGCTools.parseInt(value, defVal);
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (!init()) {
            return defValue;
        }

        // A missing key falls back to the default's text, e.g. "true", which is then parsed.
        String value = prefs.getString(key, String.valueOf(defValue));

        return UGCTools.parseBoolean(value);
    }

    public String getString(String key, String def) {
        return init() ? prefs.getString(key, def) : def;
    }

    public <T> void put(String key, T value) {

        if (init()) {
            if (value == null) {
                // Null is written as an empty string rather than removed, so contains still
                // reports the key.
                prefs.edit().putString(key, "").apply();
            } else {

                prefs.edit().putString(key, String.valueOf(value)).apply();
            }
        }
    }

    public boolean contains(String key) {
        return init() && prefs.contains(key);
    }

    public void remove(String key) {
        if (init()) {
            prefs.edit().remove(key).apply();
        }
    }

    public Set<? extends Map.Entry<String, ?>> getAll() {
        return init() ? prefs.getAll().entrySet() : null;
    }
}
