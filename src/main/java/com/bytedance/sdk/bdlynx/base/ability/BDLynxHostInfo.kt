/*
 * Host identity comes from the IBDLynxHostInfo ability, which is looked up again on each call.
 * Every getter returns null when no such ability is registered.
 */
package com.bytedance.sdk.bdlynx.base.ability

import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxHostInfo

object BDLynxHostInfo {
    private fun info(): IBDLynxHostInfo? = AbilityManager.getService(IBDLynxHostInfo::class.java)

    fun getDeviceId(): String? = info()?.getDeviceId()

    fun getAppId(): String? = info()?.getAppId()

    fun getAppName(): String? = info()?.getAppName()

    fun getVersionName(): String? = info()?.getVersionName()
}
