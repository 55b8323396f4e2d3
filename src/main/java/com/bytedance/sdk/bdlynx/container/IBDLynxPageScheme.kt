package com.bytedance.sdk.bdlynx.container

import android.content.Intent

/**
 * Turns an incoming Intent into the route parameters for a Lynx page.
 */
interface IBDLynxPageScheme {

    /**
     * 解析路由参数
     * @param intent 传入的intent
     *
     * @return BDLynxRouteParams
     */
    fun processBDLynxIntent(intent: Intent): BDLynxRouteParams
}
