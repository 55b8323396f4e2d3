/*
 * Declares four callbacks; failures and errors each carry a non-null message string.
 */
package com.bytedance.ies.ugc.aweme.cube.api.live

/**
 * What the card tells the live room: load result, errors and its end.
 */
interface LiveLocalLifeLynxViewCallback {
    fun onSuccess()

    fun onFail(msg: String)

    fun onDestroy()

    fun onReceivedError(msg: String)
}
