/*
 * Wraps an existing BulletContext and kit view service as an IBulletContainer: the context, kit
 * view and session id are returned as given, and onEvent forwards each event's name and params to
 * the kit view.
 */
package com.bytedance.ies.ugc.aweme.cube.delegate

import android.app.Activity
import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.core.container.BulletActivityWrapper
import com.bytedance.ies.bullet.core.container.IBulletActivityWrapper
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import com.bytedance.ies.bullet.service.base.IKitViewService

class PoiCubeContainer(
    val activity: Activity?,
    val bCtx: BulletContext,
    val kitViewService: IKitViewService
) : IBulletContainer.Base() {

    /**
     * Null when no activity was supplied; otherwise built once at construction.
     */
    override var activityWrapper: IBulletActivityWrapper? = activity?.let { BulletActivityWrapper(it) }

    override fun getBulletContext(): BulletContext {
        return bCtx
    }

    override fun getKitView(): IKitViewService {
        return kitViewService
    }

    override fun getSessionId(): String {
        return bCtx.sessionId
    }

    override fun onEvent(event: IEvent) {
        kitViewService.sendEvent(event.name, event.params)
    }
}
