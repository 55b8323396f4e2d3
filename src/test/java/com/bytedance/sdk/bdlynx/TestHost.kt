package com.bytedance.sdk.bdlynx

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.bytedance.bdp.commonbase.serv.network.http.Request
import com.bytedance.bdp.commonbase.serv.network.http.Response
import com.bytedance.sdk.bdlynx.base.IBDLynxApp
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxAbility
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxConfig
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxEvent
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxHostInfo
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxMonitor
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxNetwork
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxThread
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * The host's part of the start: its abilities (network over HttpURLConnection, workers on an
 * executor, UI tasks posted to the main looper) and BDLynx.init.
 */
object TestHost {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val events = CopyOnWriteArrayList<String>()
    val monitors = CopyOnWriteArrayList<String>()
    var worker: Executor = Executor { it.run() }

    val config = object : IBDLynxConfig {
        override fun getBDLynxApps(context: Context?): MutableList<IBDLynxApp>? = null
        override fun getJSReportUrl(): String? = null
        override fun isViewDefaultEnableApi() = true
    }
    val event = object : IBDLynxEvent {
        override fun onEventV3(event: String, param: JSONObject) { events += event }
    }
    val hostInfo = object : IBDLynxHostInfo {
        override fun getUaName() = null; override fun getVersionCode() = "1"; override fun getVersionName() = "1.0"
        override fun getUpdateVersionCode() = null; override fun getAppName() = "demo"; override fun getAppId() = "1"
        override fun getChannel() = null; override fun getDeviceId() = "d1"; override fun getInstallId() = null
        override fun getHostAbi() = null; override fun getPluginVersion() = null; override fun getFeedbackKey() = null
        override fun getDevicePlatform() = "android"; override fun getOsVersion() = "15"; override fun getFileProvider() = null
        override fun extraInfo() = SparseArray<String>(); override fun getShortcutClassName() = null
    }
    val monitor = object : IBDLynxMonitor {
        override fun hybridMonitorEvent(url: String, eventName: String, commonJsonOb: JSONObject, categoryJsonOb: JSONObject,
                                        metricJsonOb: JSONObject, extraJsonOb: JSONObject, platform: Int) {
            monitors += "$eventName $categoryJsonOb"
        }
    }
    val network = object : IBDLynxNetwork {
        override fun doRequest(context: Context, req: Request): Response {
            val conn = URL(req.url).openConnection() as HttpURLConnection
            conn.requestMethod = req.method ?: "GET"
            req.headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
            req.body?.let { conn.doOutput = true; conn.outputStream.use { o -> o.write(it) } }
            val code = conn.responseCode
            val headers = conn.headerFields.filterKeys { it != null }.mapValues { it.value.first() }
            val bytes = (if (code < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() }
            return Response(code, headers, bytes?.let { ByteArrayInputStream(it) })
        }

        override fun doRequest(context: Context, req: Request, listener: (Response) -> Unit) {
            worker.execute { listener(doRequest(context, req)) }
        }
    }
    val thread = object : IBDLynxThread {
        override fun runOnUI(task: Runnable) { Handler(Looper.getMainLooper()).post(task) }
        override fun runOnWorker(task: Runnable?) { task?.let { worker.execute(it) } }
        override fun runOnWorkerIO(task: Runnable?) { task?.let { worker.execute(it) } }
    }
    val ability = object : IBDLynxAbility {
        override fun getBDLynxConfig() = config
        override fun getBDLynxHostInfo() = hostInfo
        override fun getBDLynxEvent() = event
        override fun getBDLynxMonitor() = monitor
        override fun getBDLynxNetwork() = network
        override fun getBDLynxThread() = thread
    }

    fun start() {
        worker = Executor { it.run() }
        if (!BDLynx.getInitialized()) {
            BDLynx.init(app) { abilityProviderBuilder = { ability } }
        }
    }

    /**
     * A loopback server answering each path with its (code, body).
     */
    fun serve(routes: Map<String, Pair<Int, ByteArray>>): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val (code, body) = routes[ex.requestURI.path] ?: (404 to "missing".toByteArray())
            ex.responseHeaders.add("Content-Type", "text/plain")
            ex.sendResponseHeaders(code, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }
}
