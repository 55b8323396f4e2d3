/*
 * Declares a card's view, data binding and updates, events, callback and container id, with
 * release to end it.
 */
package com.bytedance.ies.ugc.aweme.cube.api.live

import android.view.View

/**
 * One local-life card, as the live room drives it.
 */
interface ILiveLocalLifeLynxViewDelegate {
    fun getView(): View?

    fun bindData(url: String?, data: Map<String, Any?>?)

    fun clearCustomejsb()

    fun updateData(data: Map<String, Any?>)

    fun setCallback(liveLocalLifeLynxViewCallback: LiveLocalLifeLynxViewCallback)

    fun getContainerId(): String

    fun onEvent(name: String, params: Any?)

    fun release()
}
