/*
 * Maps a file extension to a document reader by loading a creator class by name through reflection
 * and calling its static create(Context). Office formats and pdf use different creator classes;
 * any other type, or any reflection failure, yields null.
 */
package com.zenlafen.ttreader.reader;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class TTReaderFactory {
    private static String TAG = "TTReaderFactory";

    public static IReader createReader(Context context, String fileType) {
        // Matching ignores case, so "XLSX" and "xlsx" both pick the office creator, while a null
        // fileType matches nothing and falls through to null.
        if ("xlsx".equalsIgnoreCase(fileType) ||
            "xls".equalsIgnoreCase(fileType) ||
            "csv".equalsIgnoreCase(fileType) ||
            "doc".equalsIgnoreCase(fileType) ||
            "docx".equalsIgnoreCase(fileType) ||
            "ppt".equalsIgnoreCase(fileType) ||
            "pptx".equalsIgnoreCase(fileType)) {
            return createReaderFromRemote(context, "com.bytedance.lynx.ttoffice.TTOfficeReaderCreator");
        } else if ("pdf".equalsIgnoreCase(fileType)) {
            return createReaderFromRemote(context, "com.bytedance.lynx.ttpdf.TTPdfReaderCreator");
        }
        return null;
    }

    private static IReader createReaderFromRemote(Context context, String creatorClass) {
        try {
            Class cls = Class.forName(creatorClass);
            if (cls != null) {
                Method method = cls.getMethod("create", Context.class);
                if (method != null) {
                    // The null receiver means create must be static; a result that is not an
                    // IReader throws ClassCastException, which the catch below logs before null is
                    // returned.
                    return (IReader) method.invoke(null, context);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "createReaderFromRemote failed", e);
        }
        return null;
    }
}
