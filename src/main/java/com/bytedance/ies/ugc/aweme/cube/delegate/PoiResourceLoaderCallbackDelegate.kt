/*
 * Fans Lynx render and template-reading callbacks out to a list of listeners: each override first
 * runs the base-class behaviour, then calls the same method on every listener in list order.
 */
package com.bytedance.ies.ugc.aweme.cube.delegate

import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.lynx.LynxRenderCallback
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiResourceLoaderCallback

/**
 * [IPoiResourceLoaderCallback] 的代理
 */
class PoiResourceLoaderCallbackDelegate : LynxRenderCallback() {

    /**
     * Public and mutable, so callers add and remove listeners directly; while it is empty, each
     * override does only the base-class work.
     */
    val delegates: MutableList<IPoiResourceLoaderCallback> = mutableListOf()

    override fun loadTemplateReady(resourceInfo: ResourceInfo) {
        super.loadTemplateReady(resourceInfo)
        delegates.forEach {
            it.loadTemplateReady(resourceInfo)
        }
    }

    override fun beforeRender() {
        super.beforeRender()
        delegates.forEach {
            it.beforeRender()
        }
    }

    override fun afterRender() {
        super.afterRender()
        delegates.forEach {
            it.afterRender()
        }
    }

    override fun beforeReadTemplate() {
        super.beforeReadTemplate()
        delegates.forEach {
            it.beforeReadTemplate()
        }
    }

    /**
     * The same url, byte array and lifecycle listener objects go to every listener, so a change
     * one listener makes to lynxFile is seen by the listeners after it.
     */
    override fun afterReadTemplate(url: String, lynxFile: ByteArray, listener: IBulletLifeCycle) {
        super.afterReadTemplate(url, lynxFile, listener)
        delegates.forEach {
            it.afterReadTemplate(url, lynxFile, listener)
        }
    }
}
