/*
 * A listener told which delegate is being destroyed.
 */
package com.bytedance.ies.ugc.aweme.cube.api.i

interface IPoiLynxKitLifecycleListener {
    fun onDestroy(delegate: IPoiLynxKitDelegate)
}
