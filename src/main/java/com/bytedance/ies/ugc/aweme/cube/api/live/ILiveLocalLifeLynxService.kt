/*
 * Declares what a live room calls: register the native module, make a card delegate for a url, and
 * read the engine version.
 */
package com.bytedance.ies.ugc.aweme.cube.api.live

import android.content.Context

/**
 * The live room's entry to the local-life card: the engine module, the card view and the engine version.
 */
interface ILiveLocalLifeLynxService {
    fun registerLynxNativeModule()

    fun getLynxViewDelegate(liveLocalLifeLynxViewCallback: LiveLocalLifeLynxViewCallback, url: String, context: Context, isAsynRender: Boolean): ILiveLocalLifeLynxViewDelegate

    fun getLynxVersion(): String
}
