/*
 * Ability that returns the IBDLynxApp list, a JS report URL and a view default flag.
 */
package com.bytedance.sdk.bdlynx.base.depend

import android.content.Context
import com.bytedance.sdk.bdlynx.base.IBDLynxApp

interface IBDLynxConfig : IAbility {
    fun getBDLynxApps(context: Context?): MutableList<IBDLynxApp>?
    fun getJSReportUrl(): String?
    fun isViewDefaultEnableApi(): Boolean
}
