/*
 * Gives the bdlynx tests one entry point to PluginHost. It exposes the application, the recorded
 * events and monitors, the worker executor and the abilities its start registers. settle drains
 * that worker and the main looper, and serve runs a local HTTP server. Tests call start before
 * anything reads the abilities, since the getters unwrap them with !!.
 */
package com.bytedance.sdk.bdlynx

import android.app.Application
import android.os.Looper
import m.l.lynx.svs.impl.PluginHost
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * The bdlynx tests' view of the host's part (PluginHost), whose start calls BDLynx.init with the host's abilities,
 * and a loopback server.
 */
object TestHost {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val events get() = PluginHost.events
    val monitors get() = PluginHost.monitors
    /**
     * Delegates to PluginHost's worker, so a test can swap in a queueing executor and later put
     * hostWorker back.
     */
    var worker by PluginHost::worker
    val ability get() = PluginHost.ability
    val config get() = ability.getBDLynxConfig()!!
    val event get() = ability.getBDLynxEvent()!!
    val hostInfo get() = ability.getBDLynxHostInfo()!!
    val network get() = ability.getBDLynxNetwork()!!

    fun start() {
        // The worker is reset before start, so a queueing executor left by an earlier test does
        // not capture start-up work.
        worker = PluginHost.hostWorker
        PluginHost.start()
    }

    /** Waits for the host's worker, then runs what it handed to the main looper. */
    fun settle() {
        PluginHost.awaitWorker()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A loopback server answering each path with its (code, body).
     */
    fun serve(routes: Map<String, Pair<Int, ByteArray>>): String {
        // Port 0 lets the system pick a free port, which is read back for the returned base URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val (code, body) = routes[ex.requestURI.path] ?: (404 to "missing".toByteArray())
            ex.responseHeaders.add("Content-Type", "text/plain")
            // The length is sent up front from the body's size, so each answer has a fixed length.
            ex.sendResponseHeaders(code, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }
}
