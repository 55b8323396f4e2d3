/*
 * Plays the host app's part in tests. start binds an implementation for every host service the
 * plug-in asks ServiceManager for, binds the plug-in's own services, runs initLynxEnv and records
 * its answer in initResult, then starts the kit service and BDLynx once each. Those
 * implementations read the object's mutable fields when called, so a test can change fontScale,
 * tradeShareGroup or worker between calls and see the effects in opened, liveCalls, events and
 * monitors. The BDLynx network and thread abilities send background work through worker, and
 * awaitWorker lets a test wait until that work has drained.
 */
package m.l.lynx.svs.impl

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.bytedance.bdp.commonbase.serv.network.http.Request
import com.bytedance.bdp.commonbase.serv.network.http.Response
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.ugc.aweme.network.RetrofitFactory
import com.bytedance.lynx.service.api.ILynxKitService
import com.bytedance.lynx.service.impl.LynxServiceImpl as LynxKitServiceImpl
import com.bytedance.lynx.service.model.LynxServiceConfig
import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.base.IBDLynxApp
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxAbility
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxConfig
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxEvent
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxHostInfo
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxMonitor
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxNetwork
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxThread
import com.bytedane.aweme.map.api.service.IMapService
import com.bytedane.aweme.map.inmemory.InMemoryMapService
import com.ss.android.ugc.aweme.bullet.api.IBulletService
import com.ss.android.ugc.aweme.bullet.impl.BulletService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.framework.services.ServiceProvider
import com.ss.android.ugc.aweme.goldbooster_api.IGoldBoosterService
import com.ss.android.ugc.aweme.poi.service.IPoiDebugService
import com.ss.android.ugc.aweme.poi.service.IPoiLiveService
import com.ss.android.ugc.aweme.poi.service.IPoiService
import com.ss.android.ugc.aweme.services.IMainService
import com.ss.ugc.aweme.large_font_mode_api.model.FontMode
import com.ss.ugc.aweme.large_font_mode_api.service.ILargeFontModeService
import m.l.lynx.svs.api.ILynxService
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * The host app's part of the start, on the host's stand-ins: it binds the host services that the plug-in looks up,
 * lets Robolectric create the plug-in's Application from the manifest, binds the plug-in's services
 * (SpiPluginBinder), starts the engine (ILynxService.initLynxEnv), the hybrid lynx service and BDLynx.
 * The fields are the host's state, which a test may turn.
 */
object PluginHost {
    /**
     * A getter, so every read returns the current Robolectric application, which is a new one for
     * each test.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    // POI host
    val sessions = mutableMapOf<String, JSONObject>()
    var tradeShareGroup = false
    var showLynxTag = false
    /**
     * Read through ILargeFontModeService on every call; LynxServiceImplTest expects LynxConfig's
     * fontScale and viewZoom to equal these.
     */
    var fontScale = 1.5f
    var viewZoom = 1f
    /**
     * Appended from whatever thread the plug-in calls in on and read by the test thread; with
     * copy-on-write, iterating never throws ConcurrentModificationException.
     */
    val opened = CopyOnWriteArrayList<String>()
    val liveCalls = CopyOnWriteArrayList<String>()
    /**
     * A var, which the IMapService provider reads when it is called.
     */
    var mapService = InMemoryMapService()

    // BDLynx host abilities
    val events = CopyOnWriteArrayList<String>()
    val monitors = CopyOnWriteArrayList<String>()
    /**
     * A single daemon thread, so queued tasks run one at a time in order and never keep the test
     * JVM alive.
     */
    private val workerThread = Executors.newSingleThreadExecutor { Thread(it, "host-worker").apply { isDaemon = true } }
    /**
     * Counts tasks submitted through hostWorker that have not yet finished.
     */
    private val pending = AtomicInteger()
    /** The host's worker: a thread of its own, which counts the tasks it has yet to run. */
    val hostWorker = Executor { task ->
        pending.incrementAndGet()
        // finally lowers the count even when the task throws, otherwise awaitWorker would spin
        // forever.
        workerThread.execute { try { task.run() } finally { pending.decrementAndGet() } }
    }
    /**
     * Used by the network and thread abilities below; a test may replace it, for example with a
     * direct executor, but awaitWorker then no longer tracks that work.
     */
    var worker: Executor = hostWorker

    /** Waits until the host's worker has run its tasks, those that they gave it included. */
    fun awaitWorker() { while (pending.get() > 0) Thread.sleep(2) }

    /**
     * Null until initLynxEnv answers, then "success", or "failed: " followed by the throwable.
     */
    var initResult: String? = null
    /**
     * Guards initLynxService, so repeated start calls run it once for this object.
     */
    private var kitServiceStarted = false

    /**
     * The cube cache flag is always on, share-group and session answers come from the fields
     * above, and generateSession always returns null.
     */
    private val poi = object : IPoiService {
        override fun isCubeCacheOptTurnOn() = true
        override fun isTradeEnableShareLynxGroup() = tradeShareGroup
        override fun generateSession(params: HashMap<String, Any?>): String? = null
        override fun getSessionInfoById(sessionId: String) = sessions[sessionId]
        // Only Boolean true counts: a missing map, a missing key or the string "true" all give
        // shown=false.
        override fun operateLocationEmbeddedTip(params: HashMap<String, Any?>?): Map<String, Any?> =
            mapOf("shown" to (params?.get("show") == true))
    }

    /**
     * Records each bridge call as text, marking sync and async calls, and answers code 1 with the
     * method name; the async callback is invoked at once on the caller's thread.
     */
    private val live = object : IPoiLiveService {
        override fun callJsb(method: String?, params: Map<String, Any?>?, callback: (Any?) -> Unit) {
            liveCalls += "call $method $params"
            callback(mapOf("code" to 1, "method" to method))
        }

        override fun callSyncJsb(method: String?, params: Map<String, Any?>?): Map<String, Any?> {
            liveCalls += "callSync $method $params"
            return mapOf("code" to 1, "method" to method)
        }
    }

    /**
     * Handed to BDLynx.init; every getter builds a new object on each call, so these objects hold
     * no state and write only to the shared lists.
     */
    val ability = object : IBDLynxAbility {
        override fun getBDLynxConfig() = object : IBDLynxConfig {
            override fun getBDLynxApps(context: Context?): MutableList<IBDLynxApp>? = null
            override fun getJSReportUrl(): String? = null
            override fun isViewDefaultEnableApi() = true
        }

        override fun getBDLynxHostInfo() = object : IBDLynxHostInfo {
            override fun getUaName() = null; override fun getVersionCode() = "1"; override fun getVersionName() = "1.0"
            override fun getUpdateVersionCode() = null; override fun getAppName() = "demo"; override fun getAppId() = "1"
            override fun getChannel() = null; override fun getDeviceId() = "d1"; override fun getInstallId() = null
            override fun getHostAbi() = null; override fun getPluginVersion() = null; override fun getFeedbackKey() = null
            override fun getDevicePlatform() = "android"; override fun getOsVersion() = "15"; override fun getFileProvider() = null
            override fun extraInfo() = SparseArray<String>(); override fun getShortcutClassName() = null
        }

        override fun getBDLynxEvent() = object : IBDLynxEvent {
            // Keeps only the event name and drops param.
            override fun onEventV3(event: String, param: JSONObject) { events += event }
        }

        override fun getBDLynxMonitor() = object : IBDLynxMonitor {
            override fun hybridMonitorEvent(url: String, eventName: String, commonJsonOb: JSONObject, categoryJsonOb: JSONObject,
                                            metricJsonOb: JSONObject, extraJsonOb: JSONObject, platform: Int) {
                // Keeps only the event name and the category JSON, as text.
                monitors += "$eventName $categoryJsonOb"
            }
        }

        /**
         * The host's network, over HttpURLConnection: a direct request that cannot connect throws as the connection
         * does; on the listener's worker, where no one can catch it, it gets a failed response.
         */
        override fun getBDLynxNetwork() = object : IBDLynxNetwork {
            override fun doRequest(context: Context, req: Request): Response {
                // Uses HttpURLConnection's defaults, so redirects are followed and no timeouts are
                // set.
                val conn = URL(req.url).openConnection() as HttpURLConnection
                // A null method defaults to GET.
                conn.requestMethod = req.method ?: "GET"
                req.headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
                // A body is written only when there is one, after doOutput is set, which writing
                // requires.
                req.body?.let { conn.doOutput = true; conn.outputStream.use { o -> o.write(it) } }
                // Reading responseCode sends the request if it has not gone yet, and throws
                // IOException when the server cannot be reached.
                val code = conn.responseCode
                // headerFields holds the status line under a null key, which is dropped, and for
                // repeated headers only the first value is kept.
                val headers = conn.headerFields.filterKeys { it != null }.mapValues { it.value.first() }
                // Below 400 the body comes from inputStream and from 400 up from errorStream, so a
                // 404 reads errorStream; errorStream can be null, and then the response has no
                // stream.
                val bytes = (if (code < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() }
                return Response(code, headers, bytes?.let { ByteArrayInputStream(it) })
            }

            override fun doRequest(context: Context, req: Request, listener: (Response) -> Unit) {
                worker.execute {
                    // An IOException becomes status -1 with no headers and no body, because a
                    // throw on the worker would reach no caller; other exceptions are not caught,
                    // and the listener is then not called.
                    val response = try { doRequest(context, req) } catch (e: IOException) { Response(-1, emptyMap(), null) }
                    // The listener runs on the worker thread, not the main thread.
                    listener(response)
                }
            }
        }

        /** Workers on the host's executor, UI tasks on the main looper. */
        override fun getBDLynxThread() = object : IBDLynxThread {
            // Posts through a new Handler on the main looper, so the task always runs later and
            // never inside this call.
            override fun runOnUI(task: Runnable) { Handler(Looper.getMainLooper()).post(task) }
            // Null tasks are ignored, and both worker kinds share one executor, so by default IO
            // work and other work run one at a time on host-worker.
            override fun runOnWorker(task: Runnable?) { task?.let { worker.execute(it) } }
            override fun runOnWorkerIO(task: Runnable?) { task?.let { worker.execute(it) } }
        }
    }

    /** Starts the plug-in as the host does; what initLynxEnv answered is kept in [initResult]. */
    fun start(): Application {
        // Read once, so every binding below captures the same instance.
        val app = app
        // Runs first, so the application context is set before anything below starts.
        AppContextManager.init(app, 1128, "test_channel")
        val services = ServiceManager.get()
        // Each binding is a provider; the POI, debug, font, main and gold-booster implementations
        // read this object's fields when called, not when bound.
        services.bind(IBulletService::class.java, ServiceProvider { BulletService(app) })
        services.bind(IPoiService::class.java, ServiceProvider { poi })
        services.bind(IPoiDebugService::class.java, ServiceProvider { object : IPoiDebugService { override fun shouldShowLynxTag() = showLynxTag } })
        services.bind(IPoiLiveService::class.java, ServiceProvider { live })
        services.bind(ILargeFontModeService::class.java, ServiceProvider {
            object : ILargeFontModeService {
                override fun getCurrentFontScale() = fontScale
                override fun getFontMode() = FontMode(fontScale, viewZoom)
            }
        })
        // The real RetrofitFactory, so NetworkModule's requests go over actual HTTP in
        // NetworkModuleTest.
        services.bind(IRetrofitFactory::class.java, ServiceProvider { RetrofitFactory() })
        services.bind(IMainService::class.java, ServiceProvider {
            object : IMainService {
                override fun startBulletActivity(context: Context, url: String, enterFrom: String?, extras: Bundle?) { opened += url }
            }
        })
        services.bind(IGoldBoosterService::class.java, ServiceProvider {
            object : IGoldBoosterService {
                /**
                 * A URL containing /growth/ counts as polaris, and both polaris and bullet opens
                 * end up in opened.
                 */
                override fun isPolarisUrl(url: String) = url.contains("/growth/")
                override fun startPolaris(url: String) { opened += url }
            }
        })
        services.bind(IMapService::class.java, ServiceProvider { mapService })

        // Binds the plug-in's services, ILynxService among them, which the lookup below needs.
        SpiPluginBinder().bindPluginSpi()

        // Called on every start, and each answer overwrites initResult, so it holds the latest
        // one.
        services.getService(ILynxService::class.java).initLynxEnv(app, object : ILynxService.OnLynxInitialized {
            override fun onSuccess() { initResult = "success" }
            override fun onFailed(throwable: Throwable) { initResult = "failed: $throwable" }
        })
        if (!kitServiceStarted) {
            // once, as a host does: each call starts another settings fetch
            (services.getService(ILynxKitService::class.java) as LynxKitServiceImpl).initLynxService(
                LynxServiceConfig(app, "1128", "1.0.0", "device-1", "test_channel", initLynxFromOther = true))
            kitServiceStarted = true
        }
        // BDLynx keeps its own flag, so a repeated start skips init, and the ability passed on the
        // first call stays in use.
        if (!BDLynx.getInitialized()) {
            BDLynx.init(app) { abilityProviderBuilder = { ability } }
        }
        return app
    }
}
