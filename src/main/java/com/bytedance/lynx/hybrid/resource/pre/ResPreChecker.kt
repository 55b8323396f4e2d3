/*
 * Treats a URI as valid parameters only when it is hierarchical.
 */
package com.bytedance.lynx.hybrid.resource.pre

import android.net.Uri

object ResPreChecker {
    fun checkParamsValid(uri: Uri): Boolean {
        return uri.isHierarchical
    }
}
