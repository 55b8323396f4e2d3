// Stand-in for the container framework's container: a page's context, kit view and event entry.
package com.bytedance.ies.bullet.core.container

import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import com.bytedance.ies.bullet.service.base.IKitViewService

interface IBulletContainer {
    var activityWrapper: IBulletActivityWrapper?

    fun getBulletContext(): BulletContext?

    fun getKitView(): IKitViewService?

    fun getSessionId(): String

    fun onEvent(event: IEvent)

    open class Base : IBulletContainer {
        override var activityWrapper: IBulletActivityWrapper? = null

        override fun getBulletContext(): BulletContext? = null

        override fun getKitView(): IKitViewService? = null

        override fun getSessionId(): String = getBulletContext()?.sessionId ?: ""

        override fun onEvent(event: IEvent) {
            getKitView()?.sendEvent(event.name, event.params)
        }
    }
}
