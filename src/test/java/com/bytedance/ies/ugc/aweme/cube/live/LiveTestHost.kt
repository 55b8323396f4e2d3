/*
 * Shared host setup for the live card tests. start runs PluginHost's start, then reinitialises the
 * engine with a template provider that serves two fixed card URLs and hands every other URL on to
 * the provider that was there before. The service lookups give tests the live service and the kit
 * service from ServiceManager, and Callback records each view callback as a string in the order it
 * arrives.
 */
package com.bytedance.ies.ugc.aweme.cube.live

import android.app.Application
import com.bytedance.ies.ugc.aweme.cube.api.live.ILiveLocalLifeLynxService
import com.bytedance.ies.ugc.aweme.cube.api.live.LiveLocalLifeLynxViewCallback
import com.bytedance.lynx.service.api.ILynxKitService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.provider.AbsTemplateProvider
import m.l.lynx.svs.impl.PluginHost

/** The live card tests' view of the host's part (PluginHost): its start, the card templates and a callback that records. */
object LiveTestHost {
    const val OK_URL = "https://card.test/live_life_card"
    const val BAD_URL = "https://card.test/missing"

    /**
     * Holds the engine's previous provider, which is captured once in start and is the target of
     * the else branch.
     */
    private var next: AbsTemplateProvider? = null

    /** Serves the card urls and hands the others on to the engine's provider of the host's start. */
    private val templates = object : AbsTemplateProvider() {
        override fun loadTemplate(url: String, callback: Callback) {
            when (url) {
                // The failure message is the text the tests expect after "error:" and "fail:".
                BAD_URL -> callback.onFailed("no template at $url")
                // Any byte content counts as a successful load for the card URLs.
                OK_URL -> callback.onSuccess("card".toByteArray())
                else -> next?.loadTemplate(url, callback)
            }
        }
    }

    /** The host's start, then the card templates served to the engine. */
    fun start(): Application {
        val app = PluginHost.start()
        val engine = LynxEnv.inst()
        // The identity check keeps a repeated start from capturing templates as its own next.
        // Without it, an unknown URL would loop back into this provider without end.
        if (engine.templateProvider !== templates) {
            next = engine.templateProvider
            // Reinitialises the engine with only the provider changed, so the card URLs resolve
            // through templates.
            engine.init(app, null, templates, null, null)
        }
        return app
    }

    /** The hybrid lynx service, set up as the card's delegate does before its first view. */
    fun kitService(): ILynxKitService = ServiceManager.get().getService(ILynxKitService::class.java).apply { ensureInitializeLynxService() }

    fun liveService(): ILiveLocalLifeLynxService = ServiceManager.get().getService(ILiveLocalLifeLynxService::class.java)

    class Callback : LiveLocalLifeLynxViewCallback {
        // Entries take the forms "success", "destroy", "fail:<msg>" and "error:<msg>", so tests
        // can assert the exact sequence.
        val calls = mutableListOf<String>()
        override fun onSuccess() { calls += "success" }
        override fun onFail(msg: String) { calls += "fail:$msg" }
        override fun onDestroy() { calls += "destroy" }
        override fun onReceivedError(msg: String) { calls += "error:$msg" }
    }
}
