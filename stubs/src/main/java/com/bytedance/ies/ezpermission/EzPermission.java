// Stand-in for the host's permission helper (com.bytedance.ies.ezpermission): answers from what the system has granted the app.
package com.bytedance.ies.ezpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.bpea.cert.token.TokenCert;
import com.bytedance.ies.ezpermission.core.PermissionResultListener;

import java.util.ArrayList;
import java.util.List;

public class EzPermission {
    private final Activity activity;
    private final TokenCert cert;
    private final List<String> permissions = new ArrayList<>();

    private EzPermission(Activity activity, TokenCert cert) {
        this.activity = activity;
        this.cert = cert;
    }

    public static EzPermission with(Activity activity, TokenCert cert) {
        return new EzPermission(activity, cert);
    }

    public EzPermission permissions(List<String> list) {
        permissions.addAll(list);
        return this;
    }

    /** Splits the asked permissions into granted and denied and reports them. */
    public void request(PermissionResultListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            (isAllGranted(activity, p) ? granted : denied).add(p);
        }
        listener.onResult(denied.isEmpty(), granted, denied);
    }

    public static boolean isAllGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
