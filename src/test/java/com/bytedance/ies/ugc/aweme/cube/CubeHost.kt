/*
 * Lets the cube tests reach the host's state and services. Its properties read and write
 * PluginHost directly, so whatever a test sets stays for later tests until it is reset. cube()
 * starts the host before looking up ICubeService, and templateUrl writes a real template file.
 * kitView and sessionFactory reach a delegate's kit view through the provider factory registered
 * for its container id.
 */
package com.bytedance.ies.ugc.aweme.cube

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.lynx.LynxKitView
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitViewService
import com.bytedance.ies.bullet.service.context.ContextProviderManager
import com.bytedance.ies.ugc.aweme.cube.api.i.ICubeService
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitDelegate
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import java.io.File
import m.l.lynx.svs.impl.PluginHost

/** The cube tests' view of the host's part (PluginHost): its POI state, templates and the kit view behind a delegate. */
object CubeHost {
    val sessions get() = PluginHost.sessions
    var tradeShareGroup by PluginHost::tradeShareGroup
    var showTag by PluginHost::showLynxTag

    /** The cube service as the host gets it, after the host's start. */
    fun cube(): ICubeService {
        PluginHost.start()
        return ServiceManager.get().getService(ICubeService::class.java)
    }

    /** A template file; its url carries the query items given. */
    fun templateUrl(query: String = "", content: String = "template"): String {
        // The file is deleted when the JVM exits, and the query is appended after the ".js" name,
        // so "?a=1" becomes part of the url.
        val file = File.createTempFile("page", ".js").apply { writeText(content); deleteOnExit() }
        return file.toURI().toString() + query
    }

    /** The kit view behind a delegate, as its session's provider factory holds it. */
    fun kitView(delegate: IPoiLynxKitDelegate): LynxKitView =
        sessionFactory(delegate).provideInstance(ILynxKitViewService::class.java) as LynxKitView

    fun sessionFactory(delegate: IPoiLynxKitDelegate): ContextProviderFactory =
        ContextProviderManager.getProviderFactory(delegate.getContainerID())
}
