/*
 * Reads host config through AbilityManager on every call. When no IBDLynxConfig is registered, the
 * app list is null and the API default is false.
 */
package com.bytedance.sdk.bdlynx.base.ability

import android.content.Context
import com.bytedance.sdk.bdlynx.base.IBDLynxApp
import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxConfig

object BDLynxConfig {
    private fun config(): IBDLynxConfig? = AbilityManager.getService(IBDLynxConfig::class.java)

    fun getBDLynxApps(context: Context): List<IBDLynxApp>? = config()?.getBDLynxApps(context)

    fun isViewDefaultEnableApi(): Boolean = config()?.isViewDefaultEnableApi() ?: false
}
