// Stand-in for the host app's debug switch (com.ss.android.ugc.aweme.debug): off, as in the host's release build.
package com.ss.android.ugc.aweme.debug;

public class DebugConfig {
    public static boolean isOpen() {
        return false;
    }
}
