/*
 * Registers LiveLifeNativeModule with the Lynx environment. If Lynx is not yet initialized, it
 * first initializes it with the application and registers only in the success callback.
 */
package com.bytedance.ies.ugc.aweme.cube.live

import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.zenlafen.tasm.LynxEnv
import com.ss.android.ugc.aweme.framework.services.ServiceManager

import m.l.lynx.svs.api.ILynxService

object LiveLocalLifeNativeModuleCollector {

    @JvmStatic
    fun registerLynxNativeModule() {
        val lynxService = ServiceManager.get().getService(ILynxService::class.java)
        if (!lynxService.isLynxInitialized()) {
            lynxService.initLynxEnv(ApplicationHolder.getApplication() , object :
                ILynxService.OnLynxInitialized {
                override fun onSuccess() {
                    registerLiveLifeNativeModule()
                }

                // The cause is ignored, so after a failed init the module stays unregistered.
                override fun onFailed(cause: Throwable?) {

                }
            })
        } else {
            registerLiveLifeNativeModule()
        }
    }

    @JvmStatic
    private fun registerLiveLifeNativeModule() {
        // Nothing is registered if LynxEnv.inst() returns null.
        LynxEnv.inst()?.registerModule("LiveLifeNativeModule", LiveLifeNativeModule::class.java)
    }
}
