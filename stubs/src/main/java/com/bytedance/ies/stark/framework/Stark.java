// Stand-in for the host's debug tool: switched on or off; its instance panel is not rebuilt.
package com.bytedance.ies.stark.framework;

import android.content.Context;
import android.view.View;

public class Stark {
    private static boolean enabled;

    public static boolean isStarkEnabled() {
        return enabled;
    }

    public static void switchDevTool(Context context, boolean enable) {
        enabled = enable;
    }

    public static void openInstancePanel(View view) {
    }
}
