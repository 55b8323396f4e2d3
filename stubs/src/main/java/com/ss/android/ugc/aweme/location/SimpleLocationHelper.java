// Stand-in for the host's location helper: whether location is switched on.
package com.ss.android.ugc.aweme.location;

import android.content.Context;
import android.location.LocationManager;
import com.bytedance.ies.ugc.appcontext.AppContextManager;

public class SimpleLocationHelper {
    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) AppContextManager.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }
}
