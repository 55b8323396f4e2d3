/*
 * Registers POINativeModule with the Lynx environment under the name "POINativeModule", first
 * starting Lynx through ILynxService when it is not yet running. Registration happens in
 * registerPoiNativeModule, either straight away or from the init success callback. hasInitialized
 * is set only after a registration succeeds, and the early return that reads it applies only when
 * the experiment is hit.
 */
package com.bytedance.ies.ugc.aweme.cube.bridge

import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.cube.CubeEnv
import com.bytedance.ies.ugc.aweme.cube.experiments.CubeNativeModuleOptExperiment
import com.zenlafen.tasm.LynxEnv
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import java.util.concurrent.atomic.AtomicBoolean
import m.l.lynx.svs.api.ILynxService

object NativeModuleCollector {
    /**
     * True once a registration has gone through; it is never reset to false.
     */
    private val hasInitialized = AtomicBoolean(false)

    init {
        CubeEnv.init()
    }

    fun registerLynxNativeModule() {
        // When the experiment is not hit, every call registers the module again.
        if (CubeNativeModuleOptExperiment.isHit()) {
            if (hasInitialized.get()) {
                return
            }
        }
        val lynxService = ServiceManager.get().getService(ILynxService::class.java)
        if (!lynxService.isLynxInitialized) {
            val application = ApplicationHolder.getApplication()
            lynxService.initLynxEnv(application, object : ILynxService.OnLynxInitialized {
                override fun onSuccess() {
                    registerPoiNativeModule()
                }

                // A failed init leaves the module unregistered and the flag false, so the next
                // call tries again.
                override fun onFailed(throwable: Throwable?) {}
            })
        } else {
            registerPoiNativeModule()
        }
    }

    internal fun registerPoiNativeModule() {
        // When no environment instance exists, only an error is logged and the flag stays false.
        LynxEnv.inst()?.let {
            ALog.i("PoiDraft", "register POINativeModule")
            it.registerModule("POINativeModule", POINativeModule::class.java)
            hasInitialized.set(true)
        } ?: ALog.e("PoiDraft", "register POINativeModule err: LynxEnv.inst() is null")
    }
}
