// Stand-in for the host's skin helper: "dark" in night mode, else "light".
package com.ss.android.ugc.aweme.setting;

import android.content.res.Configuration;
import android.content.res.Resources;

public class TiktokSkinHelper {
    public static String currentSkinName() {
        int night = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light";
    }
}
