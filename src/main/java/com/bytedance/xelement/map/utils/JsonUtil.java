/*
 * Static helpers that put one typed value into an org.json JSONObject without throwing. Each
 * helper does nothing when the object is null or the key is null or empty. It prints and swallows
 * any JSONException, so callers cannot tell whether the put happened.
 */
package com.bytedance.xelement.map.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * The private constructor stops the class from being instantiated; only its static methods are
     * meant to be used.
     */
    private JsonUtil() {

    }

    public static void safePutString(JSONObject jsonObject, String key, String value) {
        // A null object or an empty key returns before put, so the key check is the only guard
        // against a null name reaching JSONObject.
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void safePutInt(JSONObject jsonObject, String key, int value) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void safePutLong(JSONObject jsonObject, String key, long value) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void safePutFloat(JSONObject jsonObject, String key, float value) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // The float is widened to double before put, so NaN or infinite values make JSONObject
            // throw JSONException, which the catch below prints and drops.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void safePutDouble(JSONObject jsonObject, String key, double value) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // JSONObject rejects NaN and infinite doubles with a JSONException; such a value
            // leaves the object unchanged.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void safePutBoolean(JSONObject jsonObject, String key, boolean value) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
