/*
 * Holds the route parameters for a Lynx page; groupId, channel and bundle are required at
 * construction, and the display options default to visible bars.
 */
package com.bytedance.sdk.bdlynx.container

import com.zenlafen.react.bridge.ReadableMap

data class BDLynxRouteParams(
        val groupId: String?,
        val channel: String?,
        val bundle: String?
) {
    /**
     * Body properties are left out of the data class's equals, hashCode and copy.
     */
    var initialData: ReadableMap? = null
    var title: String? = null
    var pageName: String? = ""
    var templateUrl: String? = null
    var isHideBar: Boolean = false
    var isHideMore: Boolean = false
    var isHideStatusBar: Boolean = false
    var statusBarColor: String = "black"
    var exactStatusBarColor: String? = null
    var prefetchUrl: String = ""
}
