/*
 * Declares hooks around reading and rendering a page template, with a Base that can be subclassed.
 */
package com.bytedance.ies.ugc.aweme.cube.api.i

import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.service.base.ResourceInfo

/**
 * The steps of reading and rendering a page's template. Base leaves every hook empty.
 */
interface IPoiResourceLoaderCallback {
    fun loadTemplateReady(resourceInfo: ResourceInfo)
    fun beforeRender()
    fun afterRender()
    fun beforeReadTemplate()
    /**
     * Receives the url and the raw template bytes just read, together with the IBulletLifeCycle
     * listener for that load.
     */
    fun afterReadTemplate(url: String, lynxFile: ByteArray, listener: IBulletLifeCycle)

    open class Base : IPoiResourceLoaderCallback {
        override fun loadTemplateReady(resourceInfo: ResourceInfo) {}
        override fun beforeRender() {}
        override fun afterRender() {}
        override fun beforeReadTemplate() {}
        override fun afterReadTemplate(url: String, lynxFile: ByteArray, listener: IBulletLifeCycle) {}
    }
}
