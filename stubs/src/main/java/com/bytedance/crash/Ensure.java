// Stand-in for the crash SDK's Ensure: records non-fatal reports (and logs them) instead of uploading.
package com.bytedance.crash;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Ensure {
    public static final List<Throwable> REPORTED = new ArrayList<>();

    public static synchronized void ensureNotReachHere(Throwable throwable, String message, Map<String, String> data) {
        REPORTED.add(throwable);
        Log.e("Ensure", message + " " + data, throwable);
    }

    public static synchronized void ensureNotReachHere(String message) {
        ensureNotReachHere(new Throwable(message), "", null);
    }
}
