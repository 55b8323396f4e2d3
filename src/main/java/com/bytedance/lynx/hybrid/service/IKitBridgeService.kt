/*
 * Hooks through which the kit drives a view's bridge as the view is built, loads pages and urls,
 * and is destroyed; the kit can also give the bridge an executor for its work. Only
 * onContextRefreshed has an empty default.
 */
package com.bytedance.lynx.hybrid.service

import android.content.Context
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.SessionInfo
import java.util.concurrent.ExecutorService

/**
 * The JS bridge of one kit view, told of the view's life by the kit.
 */
interface IKitBridgeService {
    fun onContextRefreshed(context: Context) {}

    fun setBridgeRegister(registry: IBridgeRegistry)

    fun onLoadResource(url: String)

    fun shouldOverrideUrlLoading(url: String?): Boolean

    fun setBridgeRunInBackGroundExecutor(customExecutors: ExecutorService)

    fun onPageStart(url: String)

    fun onKitViewCreated(context: Context, kitView: IKitView, sessionInfo: SessionInfo?)

    fun onLynxViewPreInit(context: Context, builder: Any?, containerId: String?)

    fun onDestroy()
}
