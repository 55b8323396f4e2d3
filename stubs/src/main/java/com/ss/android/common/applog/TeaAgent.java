// Stand-in for the host's app log: the device id, here the system's Android id ("" when unknown).
package com.ss.android.common.applog;

import android.provider.Settings;
import com.bytedance.ies.ugc.appcontext.AppContextManager;

public class TeaAgent {
    public static String getServerDeviceId() {
        String id = Settings.Secure.getString(AppContextManager.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
