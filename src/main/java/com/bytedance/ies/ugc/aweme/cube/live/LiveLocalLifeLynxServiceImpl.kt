/*
 * Implements the local-life Lynx service by handing module registration to
 * LiveLocalLifeNativeModuleCollector, building a LiveLocalLifeLynxViewDelegate for each request
 * and reporting the Lynx version.
 */
package com.bytedance.ies.ugc.aweme.cube.live

import android.content.Context
import com.bytedance.ies.ugc.aweme.cube.api.live.ILiveLocalLifeLynxService
import com.bytedance.ies.ugc.aweme.cube.api.live.ILiveLocalLifeLynxViewDelegate
import com.bytedance.ies.ugc.aweme.cube.api.live.LiveLocalLifeLynxViewCallback
import com.zenlafen.tasm.LynxEnv

class LiveLocalLifeLynxServiceImpl : ILiveLocalLifeLynxService {
    override fun registerLynxNativeModule() {
        LiveLocalLifeNativeModuleCollector.registerLynxNativeModule()
    }

    override fun getLynxViewDelegate(liveLocalLifeLynxViewCallback: LiveLocalLifeLynxViewCallback, url: String, context: Context, isAsynRender: Boolean): ILiveLocalLifeLynxViewDelegate {
        // Each call creates a new delegate from the given callback, url, context and async flag;
        // nothing is cached here.
        return LiveLocalLifeLynxViewDelegate(liveLocalLifeLynxViewCallback, url, context, isAsynRender)
    }

    override fun getLynxVersion(): String {
        // Returns an empty string when LynxEnv.inst() or its version is null.
        return LynxEnv.inst()?.lynxVersion ?: ""
    }

}
