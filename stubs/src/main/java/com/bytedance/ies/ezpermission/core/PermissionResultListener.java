// Stand-in for the host's permission result callback (com.bytedance.ies.ezpermission.core).
package com.bytedance.ies.ezpermission.core;

import java.util.List;

public interface PermissionResultListener {
    void onResult(boolean allGranted, List<String> granted, List<String> denied);
}
