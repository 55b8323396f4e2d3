// Stand-in for the host app's debug switch (com.ss.android.ugc.aweme.debug): off unless the host turns it on.
package com.ss.android.ugc.aweme.debug;

public class DebugConfig {
    private static volatile boolean open;

    public static boolean isOpen() {
        return open;
    }

    public static void setOpen(boolean isOpen) {
        open = isOpen;
    }
}
