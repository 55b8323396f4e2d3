/*
 * Fetches a template over HTTP from the given URL on whatever thread runs this task, then posts
 * success bytes or a failure message to the callback on the UI thread.
 */
package com.bytedance.sdk.bdlynx.core

import com.bytedance.sdk.bdlynx.base.ability.BDLynxHttp
import com.bytedance.sdk.bdlynx.base.ability.BDLynxThreads
import com.zenlafen.tasm.provider.AbsTemplateProvider

internal class TemplateLoadTask(
        private val provider: DefaultTemplateProvider,
        private val callback: AbsTemplateProvider.Callback?,
        private val url: String
) : Runnable {
    override fun run() {
        val context = BDLynxDepend.context
        if (context != null) {
            var throwable: Throwable? = null
            // Any Throwable from the request is caught, and only its message reaches onFailed.
            val response = try {
                BDLynxHttp.get(context, url)
            } catch (e: Throwable) {
                throwable = e
                null
            }
            if (response == null) {
                BDLynxThreads.runOnUI(Runnable { callback?.onFailed(throwable?.message) })
            } else {
                // The body is read only when the response reports success; a failed status and a
                // missing body both end as "response body null".
                val bytes = response.body?.takeIf { response.successful }?.readBytes()
                if (bytes != null) {
                    BDLynxThreads.runOnUI(Runnable { callback?.onSuccess(bytes) })
                } else {
                    BDLynxThreads.runOnUI(Runnable { callback?.onFailed("response body null") })
                }
            }
        } else {
            // Unlike the other outcomes, this failure is delivered on the calling thread, not
            // posted to the UI thread.
            callback?.onFailed("Context null")
        }
    }
}
