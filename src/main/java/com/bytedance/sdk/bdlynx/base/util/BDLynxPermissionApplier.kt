/*
 * The default hook ignores the result, so an implementation overrides it only when it requests
 * permissions.
 */
package com.bytedance.sdk.bdlynx.base.util

import android.app.Activity

/**
 * A screen hands its permission results here. The SDK itself requests no permission, so by default
 * nothing waits for them.
 */
interface BDLynxPermissionApplier {
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
}
